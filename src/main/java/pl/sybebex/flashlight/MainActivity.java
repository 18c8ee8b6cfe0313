/*
 * The main flashlight screen applies a theme taken from the intent or from preferences before any
 * view is inflated. It then shows the portrait or landscape child of a ViewFlipper and hands
 * modes, fragments and the lightbulb to a FlashlightScreen kept in a static field. The static
 * fields controller, activity, theme, isPortrait and the media player are state shared across
 * instances and with other classes. A theme change restarts the activity through a new-task
 * intent. Results from the music chooser (42342) and the skins screen (666) come back through
 * onActivityResult. The back key steps from sub-modes toward mode 1 before it leaves the app.
 */
package pl.sybebex.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;

import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.control.PreferenceHelper;
import pl.sybebex.flashlight.mode.FlashlightManager;

public class MainActivity extends FragmentActivity {

	/**
	 * Replaced with a new FlashlightScreen on every onCreate, so code holding an older reference
	 * keeps the previous instance's views.
	 */
	public static FlashlightScreen controller;
	public static Activity activity;
	/**
	 * Static, so the chosen track keeps playing across activity recreation. Only one player exists
	 * at a time: a new pick releases the old one, and stopMediaPlayer clears it.
	 */
	private static MediaPlayer mediaPlayer;
	private static String descriptionPrefix = "description";
	private static String textExtension = ".txt";

	private static final String TAG = MainActivity.class.getSimpleName();
	public static boolean menuShown = true;
	public static boolean isPortrait = true;
	public static boolean isPaused = false;
	public static String theme = "steel";
	public static boolean isRecreating = false;

	ViewFlipper layoutSwitcher;
	int musicFragmentId;
	private ToggleButton optionsButton;
	final Context context = this;

	View.OnClickListener optionsClickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// Before Honeycomb the classic options menu is opened. From Honeycomb on, a PopupMenu
			// is anchored on the tapped button instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				openOptionsMenu();
			} else {
				showPopup(v);
			}
		}
	};

	/**
	 * Saves the theme both in preferences and as the intent's "Theme" extra, which
	 * applyStoredTheme in the new instance reads first. NEW_TASK|CLEAR_TASK removes the old task,
	 * so back cannot return to the screen with the old theme. isRecreating stays true until the
	 * new instance's onCreate clears it.
	 */
	public void applyTheme(String theme) {
		runGarbageCollection();
		isRecreating = true;
		controller.notifyFragmentsStop();

		Intent intent = getIntent();
		intent.putExtra("Theme", theme);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PreferenceHelper.setString(this, "Theme", theme);
		MainActivity.theme = theme;
		finish();
		startActivity(intent);
	}

	/**
	 * Sets the static isPortrait and returns the same value. Any orientation other than portrait,
	 * such as square or undefined, counts as landscape.
	 */
	public boolean updateOrientation() {
		boolean portrait = false;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
			isPortrait = true;
		} else {
			isPortrait = false;
		}
		return portrait;
	}

	/**
	 * After a layout change, the lightbulb is redrawn to match whether the simple light is on.
	 */
	public void updateLightbulb() {
		if (controller.manager.isSimpleOn()) {
			controller.animateLightbulb(true);
		} else {
			controller.resetLightbulb();
		}
	}

	public void showLayoutForOrientation() {
		updateOrientation();
		if (isPortrait) {
			// Relies on the layout order: child 0 of the ViewFlipper is the portrait layout and
			// child 1 is the landscape layout.
			layoutSwitcher.setDisplayedChild(0);
		} else {
			layoutSwitcher.setDisplayedChild(1);
		}
	}

	/**
	 * Reads isPortrait, so showLayoutForOrientation has to run first. Otherwise the button is
	 * looked up in the wrong layout child, which is the case if findViewById returns null there.
	 */
	public void setupOptionsButton() {
		if (isPortrait) {
			optionsButton = (ToggleButton) findViewById(R.id.optionsButton);
		} else {
			optionsButton = (ToggleButton) findViewById(R.id.optionsButton_landscape);
		}

		optionsButton.setOnClickListener(optionsClickListener);
		optionsButton.setBackgroundDrawable(getResources().getDrawable(
				android.R.drawable.ic_menu_manage));

		if (needsOptionsButton()) {
			optionsButton.setVisibility(View.VISIBLE);

		} else {
			optionsButton.setVisibility(View.GONE);
		}
		controller.refreshLayout(isPortrait);
		controller.hideAllFragments(isPortrait);
		// The fragments are hidden now, and the empty fragment is shown 1000 ms later for the
		// current orientation.
		controller.scheduleShowEmptyFragment(1000L, isPortrait);

	}

	/**
	 * An intent extra wins over the stored preference, and names are matched without regard to
	 * case. An unknown or missing name falls back to Theme_Normal, the same style used for
	 * "steel".
	 */
	public void applyStoredTheme() {
		String theme = null;
		if (getIntent().hasExtra("Theme")) {
			theme = getIntent().getStringExtra("Theme");

		} else {
			theme = PreferenceHelper.getString(this, "Theme", "steel");
		}
		MainActivity.theme = theme;
		if ("steel".equalsIgnoreCase(theme)) {
			this.setTheme(R.style.Theme_Normal);
		} else if ("army".equalsIgnoreCase(theme)) {
			this.setTheme(R.style.Theme_Army);
		} else if ("candy".equalsIgnoreCase(theme)) {
			this.setTheme(R.style.Theme_Candy);
		} else if ("kids".equalsIgnoreCase(theme)) {
			this.setTheme(R.style.Theme_Kids);
		} else if ("transparent".equalsIgnoreCase(theme)) {
			this.setTheme(R.style.Theme_Transparent);
		} else if ("disco1".equalsIgnoreCase(theme)) {
			this.setTheme(R.style.Theme_Disco1);
		} else if ("disco2".equalsIgnoreCase(theme)) {
			this.setTheme(R.style.Theme_Disco2);
		} else if ("disco3".equalsIgnoreCase(theme)) {
			this.setTheme(R.style.Theme_Disco3);
		} else {
			this.setTheme(R.style.Theme_Normal);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme only affects views inflated afterwards, so it runs before super.onCreate and
		// setContentView.
		applyStoredTheme();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		setContentView(R.layout.activity_main);
		// Set before the controller is built. onDestroy compares against it to tell whether this
		// instance is still the current one.
		activity = this;

		controller = new FlashlightScreen(this);

		layoutSwitcher = (ViewFlipper) findViewById(R.id.layoutSwitcher);
		// The layout has to be chosen before setupOptionsButton, which depends on the isPortrait
		// value this call updates.
		showLayoutForOrientation();

		setupOptionsButton();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// The tutorial is considered only on starts where handleFirstRun did not show the about
		// dialog, so the two never open together.
		if (handleFirstRun() == false) {
			showTutorialIfFirst();
		}
		isRecreating = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		runGarbageCollection();
		super.onConfigurationChanged(newConfig);

		// This runs with isPortrait still holding the old orientation, so the fragments of the
		// layout being left are hidden. Only after that is the new layout shown.
		controller.hideAllFragments(isPortrait);
		showLayoutForOrientation();
		setupOptionsButton();
		updateLightbulb();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_flashlight, menu);
		return super.onCreateOptionsMenu(menu);
	}

	final void showTutorialIfFirst() {
		Logger.verbose(TAG, "requestCode: "
				+ "showTutorialConditional: ");
		// The "first" flag is set when HelpActivity opens, so this schedules the tutorial only
		// until it has been shown once.
		if (PreferenceHelper.getBoolean(this, "first") == false) {
			scheduleTutorial();
			isRecreating = false;
		}
	}

	final void scheduleTutorial() {
		new Handler().postDelayed(new StartHelpRunnable(this), 500L);
	}

	public void runGarbageCollection() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Shows the about dialog on the very first start, and again whenever the start counter is a
	 * multiple of 20 while "rateApp" is unset. The counter goes up on every start. Example: the
	 * first start has nCount 0, so the dialog shows and 1 is saved. The start that reads 20 shows
	 * it again, unless "rateApp" is true, and saves 21.
	 */
	private boolean handleFirstRun() {
		boolean show = false;
		int nCount = PreferenceHelper.getInt(this, "nStart", 0);
		if (PreferenceHelper.getBoolean(this, "firstRun") == false
				|| (nCount % 20 == 0 && PreferenceHelper.getBoolean(this,
						"rateApp") == false)) {
			showAboutDialog();
			show = true;
			PreferenceHelper.setBoolean(this, "firstRun", true);
			PreferenceHelper.setInt(this, "nStart", ++nCount);
		} else {
			PreferenceHelper.setInt(this, "nStart", ++nCount);
		}
		return show;
	}

	final void showAboutDialog() {
		AssetManager assets = getAssets();
		String localeSuffix = PreferenceHelper.getLocaleSuffix();
		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog);
		String version;

		// If the package info is not found, the exception is only logged and the dialog keeps its
		// default title.
		try {
			PackageInfo i = getPackageManager().getPackageInfo(getPackageName(),
					0);
			version = i.versionName;
			dialog.setTitle(getString(R.string.menu_dialog) + " " + "-" + " "
					+ getString(R.string.version) + " " + version);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.info(null, e.getMessage());
		}
		InputStream input;
		try {

			// The asset name is "description" plus the locale suffix plus ".txt". An IOException
			// here leaves the text view empty, but the buttons are still wired.
			input = assets.open(descriptionPrefix + localeSuffix
					+ textExtension);

			// The buffer is sized by available() and filled by a single read. The bytes are
			// decoded with the platform default charset.
			int bufferSize = input.available();
			byte[] buffer = new byte[bufferSize];
			input.read(buffer);
			input.close();

			String text = new String(buffer);

			TextView textView = (TextView) dialog.findViewById(R.id.text);
			textView.setText(text);
			Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
			Linkify.addLinks(textView, Linkify.ALL);
			Linkify.addLinks(textView, 0);

			textView.setLinkTextColor(getResources().getColor(R.color.navy));

		} catch (IOException e) {
			e.printStackTrace();
		}

		Button button = (Button) dialog.findViewById(R.id.buttonOK);
		button.setOnClickListener(new DismissDialogListener(this, dialog));
		button = (Button) dialog.findViewById(R.id.buttonRate);
		button.setOnClickListener(new RateAppListener(this, dialog));
		button = (Button) dialog.findViewById(R.id.buttonAuthor);
		button.setOnClickListener(new MarketSearchListener(this, dialog));
		dialog.show();
	}

	/**
	 * The given fragmentId is only remembered for the controller. The chooser itself always uses
	 * 42342, which onActivityResult matches.
	 */
	public void chooseMusicFile(int fragmentId) {
		musicFragmentId = fragmentId;
		// The setAction call below replaces the action given by this constructor, so the intent
		// asks for any openable audio/mp3 content.
		Intent selectFileIntent = new Intent(Environment
				.getExternalStorageDirectory().getAbsolutePath());
		selectFileIntent.setType("audio/mp3");
		selectFileIntent.setAction(Intent.ACTION_GET_CONTENT);
		selectFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(
				Intent.createChooser(selectFileIntent,
						getString(R.string.selectMusic)), 42342);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.verbose(TAG, "requestCode: " + requestCode + " resultCode: "
				+ resultCode);
		// Results with null data go straight to the superclass, so they reach neither switch
		// below.
		if (data == null) {
			Logger.verbose(TAG, "DATA = NULL !!");
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 42342:
				Logger.verbose(TAG, "data: " + data.getDataString());
				// MediaPlayer.create returns null when the file cannot be prepared, and that case
				// shows the error toast. A player left from an earlier pick is released first.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = MediaPlayer.create(this, data.getData());
				if (mediaPlayer != null) {
					mediaPlayer
							.setOnCompletionListener(new MusicCompletionListener(
									this));
					mediaPlayer.start();

					// Message 0 is sent only after playback has started, and it goes to the
					// fragment recorded by chooseMusicFile.
					controller.dispatchMessage(
							0, musicFragmentId, null);
				} else {
					Toast.makeText(this, getString(R.string.dialog_error_music), Toast.LENGTH_LONG).show();
				}
				break;
			case 666:
				// The theme name arrives in the "result" extra written by
				// SkinsActivity.finishWithResult.
				applyTheme(data.getStringExtra("result"));
				break;
			case 6342:
				controller.switchFragments(false);
				break;

			default:
				break;
			}
			break;
		// RESULT_CANCELED falls through to the default branch, so it is handled like any other
		// non-OK result.
		case Activity.RESULT_CANCELED:

		default:
			// results other than OK return without calling the superclass
			switch (requestCode) {
			case 7423:
				showTutorialIfFirst();
				Logger.verbose(TAG, "requestCode: " + 7423 + " " + requestCode
						+ " resultCode: " + resultCode);
				return;

			default:
				return;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Does nothing unless a track is actually playing. A paused or finished player stays allocated
	 * until the next pick releases it.
	 */
	public static void stopMediaPlayer() {
		Logger.debug(TAG, "Stopping MediaPlayer");
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.menu_tutorial:
			scheduleTutorial();
			result = true;
			break;
		case R.id.menu_skins:
			Intent prefsIntent = new Intent(Intent.ACTION_VIEW);

			prefsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			// Started with request code 666 so that the chosen skin returns to onActivityResult
			// and is applied.
			prefsIntent.setClassName(this, SkinsActivity.class.getName());

			startActivityForResult(prefsIntent, 666);
			result = true;

			break;
		case R.id.menu_dialog:
			showAboutDialog();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	protected void onPause() {
		// Timers are cancelled on pause, so scheduled controller work does not run while the
		// screen is hidden.
		controller.cancelTimers();
		isPaused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		runGarbageCollection();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		Logger.verbose(TAG, "onBackPressed");
		// Mode 6 goes back to mode 3 and mode 7 goes back to mode 5. Any other mode except 1
		// returns to mode 1, stopping music first when it is mode 5. Only from mode 1 does back
		// turn off the simple light and finish.
		if (controller.getMode() == 6) {
			controller.manager.onBackPressed();
			controller.setMode(isPortrait, 3);
		} else if (controller.getMode() == 7) {
			FlashlightManager.getInstance(getApplicationContext()).resetCurrentWorker();
			this.runOnUiThread(new MusicStopRunnable(this));

			controller.manager.onBackPressed();
			controller.setMode(isPortrait, 5);
			// If music is still playing after leaving mode 7, message 2 goes to the music
			// fragment.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				controller.dispatchMessage(2,
						musicFragmentId, null);
			}

		} else if (controller.getMode() != 1) {

			if (controller.getMode() == 5) {
				stopMediaPlayer();
			}

			controller.manager.onBackPressed();
			// The mode held in previousMode is copied into lastMode before previousMode is reset
			// to 1.
			FlashlightScreen.lastMode = FlashlightScreen.previousMode;
			FlashlightScreen.previousMode = 1;
			controller.setMode(isPortrait, 1);
			controller.switchFragments(false);
			controller.selectButton(controller.flashlightButton);
			updateLightbulb();
		} else {
			super.onBackPressed();
			FlashlightManager.getInstance(getApplicationContext())
					.turnSimpleLight(false);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The modes are shared, so a screen already replaced by a newer one leaves them to it.
		if (activity == this) {
			controller.manager.stopAll();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private boolean needsOptionsButton() {
		// True on API 11–13. From API 14 it is true only when the device has no permanent menu
		// key. Below API 11 it is false.
		boolean result = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
			return true;
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			result = !ViewConfiguration.get(context).hasPermanentMenuKey();
		} else {
			result = false;
		}
		return result;
	}

	@SuppressLint("NewApi")
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.activity_flashlight, popup.getMenu());
		popup.setOnMenuItemClickListener(new MainMenuItemClickListener(this));
		popup.show();
	}

}
