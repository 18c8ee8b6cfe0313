/*
 * Builds and drives the main control screen of a FragmentActivity for either the portrait or the
 * landscape layout. It looks up the toggle buttons and bulb image, draws backgrounds and tints
 * from MainActivity.theme, sizes and spaces the buttons by percentages, and picks the visible mode
 * panel in a ViewFlipper. refreshLayout runs these steps in a fixed order, and setMode, the
 * fragment show and hide methods and the Timer-based schedulers then act on user input through
 * listener objects built around this instance. Mode numbers, tint color, tint mode and
 * supportsExtras are static, so every instance and other classes read the same values. Registered
 * FlashlightCallback listeners receive stop requests and messages in the order they were
 * registered.
 */
package pl.sybebex.flashlight.control;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.menu.HorizontalFlingListener;
import pl.sybebex.flashlight.menu.VerticalFlingListener;
import pl.sybebex.flashlight.modules.screenlight.ScreenlightActivity;
import pl.sybebex.flashlight.modules.strobe.StrobeFragmentLandscape;
import pl.sybebex.flashlight.modules.strobe.StrobeFragmentPortrait;

public class FlashlightScreen{
	/**
	 * Comes from FlashlightManager.getInstance with the application context. It is used here to
	 * check for a flash, read and toggle the simple light, and reset the current worker.
	 */
	public FlashlightManager manager;
	public FragmentActivity activity;

	/**
	 * These fields, and lightbulbImage below, are filled by findViews for the current orientation
	 * only. They stay null until the first findViews call, so uncheckAllButtons, tintAllButtons
	 * and setClickListeners need findViews to run first.
	 */
	public ToggleButton flashlightButton;
	public ToggleButton morseButton;
	public ToggleButton strobeButton;
	public ToggleButton musicButton;
	public ToggleButton singleflashButton;
	public ToggleButton policeSignalButton;
	public ToggleButton screenlightButton;
	public ToggleButton timerButton;
	public ToggleButton optionsButton;
	ImageView lightbulbImage;

	static final String TAG = FlashlightScreen.class.getSimpleName();

	/**
	 * Zero means no theme tint. updateThemeTint writes this value and picks tintMode to match:
	 * MULTIPLY for a real color, SRC_ATOP for zero.
	 */
	public static int tintColor = 0;
	/**
	 * Also overwritten by applyTimerTint from its color argument. applyControlTint reads this
	 * static value for its checkbox and thumb drawables.
	 */
	public static PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_ATOP;
	/**
	 * Current UI mode; the flipper shows child currentMode - 1.
	 */
	public static int currentMode = 0;
	public static int previousMode;
	/**
	 * Only isModeChanged reads this value, comparing it with currentMode. refreshLayout sets it,
	 * and setMode leaves it as it is.
	 */
	public static int lastMode = 0;

	/**
	 * Taken from lightbulbImage in findViews. animateLightbulb and resetLightbulb both use it, so
	 * they throw NullPointerException if called before findViews.
	 */
	TransitionDrawable bulbTransition;

	/**
	 * The strobe pair is created only for mode 2 in setupStrobeFragments. removeFragments acts
	 * only when both fields are non-null.
	 */
	Fragment portraitFragment;
	Fragment landscapeFragment;
	FragmentManager fragmentManager;
	ViewFlipper portraitFlipper;
	ViewFlipper landscapeFlipper;
	/**
	 * A single shared slot. Each fragment method assigns a fresh transaction here and commits it
	 * before returning.
	 */
	FragmentTransaction transaction;

	/**
	 * Each field holds only the latest Timer. cancelTimers cancels both, and the schedule methods
	 * replace them.
	 */
	Timer fragmentTimer;
	Timer launchTimer;
	Intent launchIntent;

	/**
	 * Recomputed from manager.hasFlash() in each constructor. It decides whether the four extra
	 * buttons get disabled backgrounds, tints and the music button's touch listener.
	 */
	public static boolean supportsExtras = false;
	ViewSizer layoutHelper;
	/**
	 * Both statics are replaced together on every createTouchListener call, so the pair built for
	 * the latest orientation is the one held for all instances.
	 */
	static View.OnTouchListener touchListener;

	static GestureDetector gestureDetector;
	/**
	 * Holds FlashlightCallback objects in registration order. addFragmentListener uses contains,
	 * which compares by equals, to reject duplicates.
	 */
	ArrayList fragmentListeners;
	
	public FlashlightScreen(FragmentActivity activity) {
		this.activity = activity;
		manager = FlashlightManager.getInstance(this.activity.getApplicationContext());
		fragmentListeners = new ArrayList();
		layoutHelper = new ViewSizer(this.activity);

		// Both flippers are looked up now, so the activity's content view must already contain
		// both flipper ids. A missing id returns null, and setInAnimation then throws
		// NullPointerException.
		portraitFlipper = (ViewFlipper) this.activity.findViewById(R.id.insideFlipper);
		portraitFlipper.setInAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in));
		portraitFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_out));

		landscapeFlipper = (ViewFlipper) this.activity.findViewById(R.id.insideFlipperLandscape);
		landscapeFlipper.setInAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in));
		landscapeFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_out));

		// Read again on every construction, so a new instance always reflects the manager's
		// current answer.
		supportsExtras = manager.hasFlash();
		// currentMode is 0 only before any instance has set it. Setting it to 1 makes setMode show
		// child 0. Later instances keep the mode already stored; for example, a currentMode of 2
		// stays 2 and the flipper shows child 1 again.
		if (currentMode == 0) {
			lastMode = 1;
			currentMode = 1;
			previousMode = 1;
		}
	}

	public void refreshLayout(boolean isPortrait) {
		// The order matters. findViews must run before the size, margin and listener steps
		// because they use the fields it fills. It must also run before setMode, whose
		// resetLightbulb needs bulbTransition. previousMode and lastMode are set last, so
		// isModeChanged returns false until setMode runs again.
		applyBackgroundImage(isPortrait);
		applySemicircleImages(isPortrait);
		findViews(isPortrait);
		sizeButtons(isPortrait, 15);
		layoutButtons(isPortrait);
		setupLayoutTouch(isPortrait);
		setMode(isPortrait, currentMode);
		// The task is posted, not run, so it executes on a later pass of this thread's message
		// loop, after refreshLayout has returned.
		postDelayedThemeColors(0);
		uncheckAllButtons();
		checkModeButton();
		previousMode = currentMode;
		lastMode = currentMode;
	}

	/**
	 * Picks a background bitmap by theme, compared without regard to case. Any unknown theme uses
	 * tlo. Landscape rotates it 90 degrees. The "transparent" theme hides the view and returns
	 * false; every other theme sets an image and returns true.
	 */
	public boolean applyBackgroundImage(boolean isPortrait) {
		String theme = MainActivity.theme;
		float rotate = 0;
		ImageView background = null;
		boolean success = false;

		if (isPortrait) {
			rotate = 0f;
			background = (ImageView) activity.findViewById(R.id.background_image_view);
		} else {
			rotate = 90f;
			background = (ImageView) activity.findViewById(R.id.background_image_view_landscape);
		}
		// The view is made visible first, so a switch away from the transparent theme brings the
		// background back.
		background.setVisibility(View.VISIBLE);

		if (theme.equalsIgnoreCase("transparent")) {
			background.setVisibility(View.GONE);
		} else {
			Bitmap backgroundBitmap;
			if (theme.equalsIgnoreCase("army")) {
				backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tlo_army);
			} else if (theme.equalsIgnoreCase("candy")) {
				backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tlo_candy);
			} else if (theme.equalsIgnoreCase("kids")) {
				backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tlo_kids);
			} else if (theme.equalsIgnoreCase("disco1")) {
				backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tlo_disco1);
			} else if (theme.equalsIgnoreCase("disco2")) {
				backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tlo_disco2);
			} else if (theme.equalsIgnoreCase("disco3")) {
				backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tlo_disco3);
			} else {
				backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tlo);
			}

			int height = backgroundBitmap.getHeight();
			int width = backgroundBitmap.getWidth();
			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			// With a 90 degree rotation the result swaps dimensions: a W by H source becomes H by
			// W, which matches the landscape view. The filter flag smooths the resampling.
			Bitmap rotBackgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, width, height, matrix, true);
			background.setImageDrawable(new BitmapDrawable(rotBackgroundBitmap));
			success = true;
		}

		return success;
	}

	/**
	 * Decodes one half-circle image and its slashed variant for the theme, then places each in two
	 * rotated copies on opposite sides. disco1 and disco2 reuse the candy images, while disco3 and
	 * any unknown theme fall through to up and up_slashed.
	 */
	public void applySemicircleImages(boolean isPortrait) {
		String theme = MainActivity.theme;
		ImageView upperOrLeft = null;
		ImageView lowerOrRight = null;
		ImageView upperOrLeftSlashed = null;
		ImageView lowerOrRightSlashed = null;

		float rotate1 = 0f;
		float rotate2 = 0f;

		if (isPortrait) {
			upperOrLeft = (ImageView) activity.findViewById(R.id.polkoleGora);
			lowerOrRight = (ImageView) activity.findViewById(R.id.polkoleDol);
			upperOrLeftSlashed = (ImageView) activity.findViewById(R.id.polkoleGoraSlashed);
			lowerOrRightSlashed = (ImageView) activity.findViewById(R.id.polkoleDolSlashed);
			rotate1 = 180f;
			rotate2 = 0f;
		} else {
			upperOrLeft = (ImageView) activity.findViewById(R.id.polkoleLewo);
			lowerOrRight = (ImageView) activity.findViewById(R.id.polkolePrawo);
			upperOrLeftSlashed = (ImageView) activity.findViewById(R.id.polkoleLewoSlashed);
			lowerOrRightSlashed = (ImageView) activity.findViewById(R.id.polkolePrawoSlashed);
			rotate1 = 90f;
			rotate2 = 270f;
		}

		Bitmap backgroundBitmap;
		Bitmap backgroundBitmapSlashed;

		if (theme.equalsIgnoreCase("army")) {
			backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.up_army);
			backgroundBitmapSlashed = BitmapFactory.decodeResource(activity.getResources(), R.drawable.up_slashed_army);
		} else if (theme.equalsIgnoreCase("candy") || theme.equalsIgnoreCase("disco1") || theme.equalsIgnoreCase("disco2")) {
			backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.up_candy);
			backgroundBitmapSlashed = BitmapFactory.decodeResource(activity.getResources(), R.drawable.up_slashed_candy);
		} else if (theme.equalsIgnoreCase("kids")) {
			backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.up_kids);
			backgroundBitmapSlashed = BitmapFactory.decodeResource(activity.getResources(), R.drawable.up_slashed_kids);
		} else {
			backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.up);
			backgroundBitmapSlashed = BitmapFactory.decodeResource(activity.getResources(), R.drawable.up_slashed);
		}

		int height = backgroundBitmap.getHeight();
		int width = backgroundBitmap.getWidth();

		int slashedHeight = backgroundBitmapSlashed.getHeight();
		int slashedWidth = backgroundBitmapSlashed.getWidth();

		// The names cross over: matrix1 uses rotate2 and feeds the upper or left views, while
		// matrix2 uses rotate1 and feeds the lower or right views. So in portrait the upper half
		// stays unrotated and the lower half turns 180 degrees. In landscape the left half turns
		// 270 degrees and the right half 90 degrees.
		Matrix matrix1 = new Matrix();
		Matrix matrix2 = new Matrix();
		matrix1.postRotate(rotate2);
		matrix2.postRotate(rotate1);

		Bitmap rotBackgroundBitmap1 = Bitmap.createBitmap(backgroundBitmap, 0, 0, width, height, matrix1, true);
		Bitmap rotBackgroundBitmap2 = Bitmap.createBitmap(backgroundBitmap, 0, 0, width, height, matrix2, true);

		Bitmap rotBackgroundBitmapSlashed1 = Bitmap.createBitmap(backgroundBitmapSlashed, 0, 0, slashedWidth, slashedHeight, matrix1, true);
		Bitmap rotBackgroundBitmapSlashed2 = Bitmap.createBitmap(backgroundBitmapSlashed, 0, 0, slashedWidth, slashedHeight, matrix2, true);

		BitmapDrawable bitmapDrawable1 = new BitmapDrawable(rotBackgroundBitmap1);
		BitmapDrawable bitmapDrawable2 = new BitmapDrawable(rotBackgroundBitmap2);

		BitmapDrawable bitmapDrawableSlashed1 = new BitmapDrawable(rotBackgroundBitmapSlashed1);
		BitmapDrawable bitmapDrawableSlashed2 = new BitmapDrawable(rotBackgroundBitmapSlashed2);

		upperOrLeft.setImageDrawable(bitmapDrawable1);
		lowerOrRight.setImageDrawable(bitmapDrawable2);
		upperOrLeftSlashed.setImageDrawable(bitmapDrawableSlashed1);
		lowerOrRightSlashed.setImageDrawable(bitmapDrawableSlashed2);
	}

	/**
	 * Each call commits its own transaction. commitAllowingStateLoss still commits after the
	 * activity has saved its state, at the cost of the change being lost if that state is later
	 * restored. The commit is applied asynchronously on the main thread.
	 */
	public void addFragment(int id, Fragment frag) {
		transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.add(id, frag);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Both strobe fragments are removed in one transaction. Nothing happens until
	 * setupStrobeFragments has created the pair.
	 */
	public void removeFragments() {
		if(portraitFragment != null && landscapeFragment != null){
			transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.remove(portraitFragment);
			transaction.remove(landscapeFragment);
			transaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * A Handler created with no arguments binds to the calling thread's Looper. A call from a
	 * thread without one throws RuntimeException.
	 */
	public void postDelayedTimerTint(long delay) {
		new Handler().postDelayed(new ModeSwitchTask(this), delay);
	}

	/**
	 * Only mode 2 does anything. It adds both the portrait and the landscape strobe fragment
	 * whatever isPortrait is, then posts ModeSwitchTask to run 50 ms later. Every other mode
	 * leaves the fragments untouched.
	 */
	public void setupStrobeFragments(boolean isPortrait) {
		switch (currentMode) {
			case 2:
				portraitFragment = new StrobeFragmentPortrait();
				landscapeFragment = new StrobeFragmentLandscape();
				addFragment(R.id.frame_strobe, portraitFragment);
				addFragment(R.id.frame_strobe_landscape, landscapeFragment);
				postDelayedTimerTint( 50 );
				break;
		}
	}

	/**
	 * Modes 3 and 6 both select the morse button, and modes 5 and 7 both select the music button,
	 * policeSignalButton, as MusicButtonListener does. Any other id, including 0, only unchecks.
	 */
	public void checkModeButton() {
		switch (currentMode) {
			case 1:
				selectButton(flashlightButton);
				break;
			case 2:
				selectButton(strobeButton);
				break;
			case 3:
				selectButton(morseButton);
				break;
			case 4:
				selectButton(timerButton);
				break;
			case 5:
				selectButton(policeSignalButton);
				break;
			case 6:
				selectButton(morseButton);
				break;
			case 7:
				selectButton(policeSignalButton);
				break;
			default:
				uncheckAllButtons();
				break;
		}
	}

	/**
	 * Each of the seven views must exist in the current layout. A missing id gives null, and
	 * setTextColor then throws NullPointerException.
	 */
	public void setTextColors(boolean isPortrait,int color) {

		TextView flashFrequencyText = null;
		TextView volumeThresholdText = null;
		CheckBox morseBeepCheckbox = null;
		CheckBox morseLightCheckbox = null;
		TextView morseLetterText = null;
		TextView morseCodeText = null;
		TextView bpmTextView = null;

		if (isPortrait) {
			flashFrequencyText = (TextView) activity.findViewById(R.id.flash_frequency_text);
			volumeThresholdText = (TextView) activity.findViewById(R.id.volume_threshold_text);
			morseBeepCheckbox = (CheckBox) activity.findViewById(R.id.morseBeepCheckbox);
			morseLightCheckbox = (CheckBox) activity.findViewById(R.id.morseLightCheckbox);
			morseLetterText = (TextView) activity.findViewById(R.id.morseLetterText);
			morseCodeText = (TextView) activity.findViewById(R.id.morseCodeText);
			bpmTextView = (TextView) activity.findViewById(R.id.bpmTextView);

		} else {
			flashFrequencyText = (TextView) activity.findViewById(R.id.flash_frequency_text_landscape);
			volumeThresholdText = (TextView) activity.findViewById(R.id.volume_threshold_text_landscape);
			morseBeepCheckbox = (CheckBox) activity.findViewById(R.id.morseBeepCheckbox_landscape);
			morseLightCheckbox = (CheckBox) activity.findViewById(R.id.morseLightCheckbox_landscape);
			morseLetterText = (TextView) activity.findViewById(R.id.morseLetterText_landscape);
			morseCodeText = (TextView) activity.findViewById(R.id.morseCodeText_landscape);
			bpmTextView = (TextView) activity.findViewById(R.id.bpmTextView_landscape);

		}

		flashFrequencyText.setTextColor(color);
		volumeThresholdText.setTextColor(color);
		morseBeepCheckbox.setTextColor(color);
		morseLightCheckbox.setTextColor(color);
		morseLetterText.setTextColor(color);
		morseCodeText.setTextColor(color);
		bpmTextView.setTextColor(color);
	}

	/**
	 * Also switches the static tintMode by color, which changes how applyControlTint later filters
	 * its checkbox and thumb drawables.
	 */
	public void applyTimerTint(boolean isPortrait,int color) {

		if (color != 0) {
			tintMode = PorterDuff.Mode.MULTIPLY;
		} else {
			tintMode = PorterDuff.Mode.SRC_ATOP;
		}

		TextView frequencyTimerText = null;
		ToggleButton strobeStartButton = null;

		if (isPortrait) {
			frequencyTimerText = (TextView) activity.findViewById(R.id.frequencyTimerText);
			strobeStartButton = (ToggleButton) activity.findViewById(R.id.strobe_button);
		} else {
			frequencyTimerText = (TextView) activity.findViewById(R.id.frequencyTimerText_landscape);
			strobeStartButton = (ToggleButton) activity.findViewById(R.id.strobe_button_landscape);
		}

		// Unlike setTextColors, a view missing from the hierarchy is skipped instead of causing an
		// exception.
		if (frequencyTimerText != null) {
			frequencyTimerText.getBackground().setColorFilter(color, tintMode);
		}
		if (strobeStartButton != null) {
			strobeStartButton.getBackground().setColorFilter(color, tintMode);
		}
	}

	/**
	 * Tints every morse, music, timer and detector control for the orientation. Each of the button
	 * and text views must be present, or a NullPointerException follows.
	 */
	public void applyControlTint(boolean isPortrait,int color) {
		CheckBox morseBeepCheckbox = null;
		CheckBox morseLightCheckbox = null;
		Button detectMorseButton = null;
		Button morseSendButton = null;
		Button startStopButton = null;
		Button voiceSpikesDetectionButton = null;
		Button musicFlashlightButton = null;
		Button timerStartButton = null;
		Button morseDetectorButton = null;
		TextView timerText = null;

		PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;

		if (isPortrait) {
			morseBeepCheckbox = (CheckBox) activity.findViewById(R.id.morseBeepCheckbox);
			morseLightCheckbox = (CheckBox) activity.findViewById(R.id.morseLightCheckbox);
			detectMorseButton = (Button) activity.findViewById(R.id.detectMorseButton);
			morseSendButton = (Button) activity.findViewById(R.id.morse_Button);
			startStopButton = (Button) activity.findViewById(R.id.StartStopButton);
			voiceSpikesDetectionButton = (Button) activity.findViewById(R.id.voiceSpikesDetectionButton);
			musicFlashlightButton = (Button) activity.findViewById(R.id.music_flashlight_button);
			timerStartButton = (Button) activity.findViewById(R.id.timer_button);
			morseDetectorButton = (Button) activity.findViewById(R.id.morseDetectorButton);
			timerText = (TextView) activity.findViewById(R.id.timerText);

		} else {
			morseBeepCheckbox = (CheckBox) activity.findViewById(R.id.morseBeepCheckbox_landscape);
			morseLightCheckbox = (CheckBox) activity.findViewById(R.id.morseLightCheckbox_landscape);
			detectMorseButton = (Button) activity.findViewById(R.id.detectMorseButton_landscape);
			morseSendButton = (Button) activity.findViewById(R.id.morse_Button_landscape);
			startStopButton = (Button) activity.findViewById(R.id.StartStopButton_landscape);
			voiceSpikesDetectionButton = (Button) activity.findViewById(R.id.voiceSpikesDetectionButton_landscape);
			musicFlashlightButton = (Button) activity.findViewById(R.id.music_flashlight_button_landscape);
			timerStartButton = (Button) activity.findViewById(R.id.timer_button_landscape);
			morseDetectorButton = (Button) activity.findViewById(R.id.morseDetectorButton_landscape);
			timerText = (TextView) activity.findViewById(R.id.timerText_landscape);

		}

		// Color 0 is fully transparent. Under SRC_ATOP a transparent source leaves the drawable
		// unchanged, so passing 0 removes the visible tint. MULTIPLY with 0 would instead make the
		// background transparent black.
		if (color != 0) {
			mode = PorterDuff.Mode.MULTIPLY;
		} else {
			mode = PorterDuff.Mode.SRC_ATOP;
		}

		// These resource drawables and timer_thumb use the static tintMode, not the local mode.
		// Their blend therefore follows the last updateThemeTint or applyTimerTint call, while the
		// view backgrounds follow this call's color.
		activity.getResources().getDrawable(R.drawable.chbox_sound_off).setColorFilter(color, tintMode);
		activity.getResources().getDrawable(R.drawable.chbox_sound_off_xlarge).setColorFilter(color, tintMode);
		activity.getResources().getDrawable(R.drawable.chbx_sound_on).setColorFilter(color, tintMode);
		activity.getResources().getDrawable(R.drawable.chbx_sound_on_xlarge).setColorFilter(color, tintMode);
		activity.getResources().getDrawable(R.drawable.chbox_flashlight_off).setColorFilter(color, tintMode);
		activity.getResources().getDrawable(R.drawable.chbox_flashlight_off_xlarge).setColorFilter(color, tintMode);
		activity.getResources().getDrawable(R.drawable.chbox_flashlight_on).setColorFilter(color, tintMode);
		activity.getResources().getDrawable(R.drawable.chbox_flashlight_on_xlarge).setColorFilter(color, tintMode);
		detectMorseButton.getBackground().setColorFilter(color, mode);
		morseSendButton.getBackground().setColorFilter(color, mode);
		activity.getResources().getDrawable(R.drawable.timer_thumb).setColorFilter(color, tintMode);
		startStopButton.getBackground().setColorFilter(color, mode);
		voiceSpikesDetectionButton.getBackground().setColorFilter(color, mode);
		musicFlashlightButton.getBackground().setColorFilter(color, mode);
		timerStartButton.getBackground().setColorFilter(color, mode);
		morseDetectorButton.getBackground().setColorFilter(color, mode);
		timerText.getBackground().setColorFilter(color, mode);

		// Layout is requested for both checkboxes after tinting. Focus is requested for each in
		// turn, so if both can take focus it ends on morseLightCheckbox.
		morseBeepCheckbox.requestLayout();
		morseLightCheckbox.requestLayout();
		morseBeepCheckbox.requestFocus();
		morseLightCheckbox.requestFocus();
	}

	/**
	 * Unlike applyBackgroundImage, the theme is compared here with case-sensitive equals. For
	 * example, "Kids" gets the tlo_kids background but a tintColor of 0. army, transparent and any
	 * unknown theme also give 0.
	 */
	public void updateThemeTint() {

			if (MainActivity.theme.equals("kids")) {
				tintColor = Color.RED;
			} else if (MainActivity.theme.equals("candy")) {
				tintColor = Color.rgb(213, 71, 152);
			} else if (MainActivity.theme.equals("disco1")) {
				tintColor = Color.rgb(204, 117, 136);
			} else if (MainActivity.theme.equals("disco2")) {
				tintColor = Color.rgb(228, 155, 60);
			} else if (MainActivity.theme.equals("disco3")) {
				tintColor = Color.rgb(107, 199, 228);
			} else {
				tintColor = 0;
			}

			// The mode is paired with the color, so that 0 under SRC_ATOP leaves drawables as they
			// are. A real color under MULTIPLY scales each channel, so 213 red multiplies a
			// channel by 213/255.
			if (tintColor != 0) {
				tintMode = PorterDuff.Mode.MULTIPLY;
			} else {
				tintMode = PorterDuff.Mode.SRC_ATOP;
			}
		}

	/**
	 * Posts ResumeTask through a new Handler on the calling thread's Looper, so a delay of 0 still
	 * runs after the current message finishes.
	 */
	public void postDelayedThemeColors(long delay) {
		new Handler().postDelayed(new ResumeTask(this), delay);
	}

	/**
	 * Every branch calls updateThemeTint first, so applyControlTint receives the tintColor for the
	 * current theme. Only kids differs: it uses yellow buttons and black text. A white MULTIPLY
	 * leaves buttons unchanged, while yellow (255, 255, 0) zeroes the blue channel.
	 */
	public void applyThemeColors(boolean isPortrait) {

			if (MainActivity.theme.equals("kids")) {
				updateThemeTint();
				tintAllButtons(Color.YELLOW);
				setTextColors(isPortrait ,Color.BLACK);
				applyControlTint(isPortrait, tintColor);
			} else if (MainActivity.theme.equals("candy")) {
				updateThemeTint();
				tintAllButtons(Color.WHITE);
				setTextColors(isPortrait ,Color.WHITE);
				applyControlTint(isPortrait, tintColor);

			} else if (MainActivity.theme.equals("disco1") || MainActivity.theme.equals("disco2") || MainActivity.theme.equals("disco3")) {
				updateThemeTint();
				tintAllButtons(Color.WHITE);
				setTextColors(isPortrait ,Color.WHITE);
				applyControlTint(isPortrait, tintColor);
			} else {
				updateThemeTint();
				tintAllButtons(Color.WHITE);
				setTextColors(isPortrait ,Color.WHITE);
				applyControlTint(isPortrait, tintColor);
			}
	}

	/**
	 * The dialog cannot be cancelled, so back and outside touches do nothing. Only the OK button,
	 * handled by CancelDialogListener, closes it.
	 */
	public void showNoFlashlightDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.dialog_error));
		builder.setMessage(activity.getString(R.string.dialog_no_flashlight)).setCancelable(false).setNegativeButton(activity.getString(R.string.btn_ok), new CancelDialogListener(this));

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * modeId is 1-based: mode 3 shows flipper child 2. Only the flipper for the given orientation
	 * changes; the other keeps its current child. currentMode is written first so
	 * setupStrobeFragments and the checks below read the new value.
	 */
	public void setMode(boolean isPortrait, int modeId) {
		currentMode = modeId;

		if (isPortrait) {
			portraitFlipper.setDisplayedChild(modeId - 1);
			portraitFlipper.requestFocus();
		} else {
			landscapeFlipper.setDisplayedChild(modeId - 1);
			landscapeFlipper.requestFocus();
		}

		// Unless isRecreating is set, any earlier strobe pair is removed before
		// setupStrobeFragments adds a new pair for mode 2.
		if(!MainActivity.isRecreating){
			removeFragments();
		}
		
		setupStrobeFragments(isPortrait);
		
		// Modes 5 and 7 skip MainActivity.stopMediaPlayer.
		if(currentMode!=5 && currentMode!=7){
			MainActivity.stopMediaPlayer();
		}
		
		// Every mode except 1 puts the bulb back on its first layer without animation.
		if(currentMode!=1){
			resetLightbulb();
		}
	}

	/**
	 * Because setMode does not update lastMode, this returns true from a setMode call with a new
	 * id until the next refreshLayout copies currentMode into lastMode.
	 */
	public static boolean isModeChanged() {
		if (currentMode == lastMode) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Static, and it overwrites both shared statics on each call. Portrait pairs a
	 * VerticalFlingListener with PreviewTouchListener, and landscape pairs a
	 * HorizontalFlingListener with SecondaryTouchListener.
	 */
	public static View.OnTouchListener createTouchListener(FlashlightScreen screen, boolean isPortrait) {

		if (isPortrait) {
			gestureDetector = new GestureDetector(new VerticalFlingListener(screen));
			touchListener = new PreviewTouchListener();
		} else {
			gestureDetector = new GestureDetector(new HorizontalFlingListener(screen));
			touchListener = new SecondaryTouchListener();
		}

		return touchListener;

	}

	/**
	 * Attaches the listener to the root LinearLayout of the orientation, replacing any listener
	 * set by an earlier call, then asks that layout for focus.
	 */
	public void setupLayoutTouch(boolean isPortrait) {

			if (isPortrait) {
				LinearLayout portraitLayout = (LinearLayout) activity.findViewById(R.id.layout_portrait);
				portraitLayout.setOnTouchListener(createTouchListener(this, isPortrait));
				portraitLayout.requestFocus();

			} else {
				LinearLayout landscapeLayout = (LinearLayout) activity.findViewById(R.id.layout_landscape);
				landscapeLayout.setOnTouchListener(createTouchListener(this, isPortrait));
				landscapeLayout.requestFocus();

			}
		
	}

	/**
	 * True plays the transition from the first layer to the second over 1000 ms, and false plays
	 * it back over the same time.
	 */
	public void animateLightbulb(boolean status) {
		Logger.info(TAG, "SetLightbulbImageLight = " + status);
		if (status == true) {
			bulbTransition.startTransition(1000);
		} else {
			bulbTransition.reverseTransition(1000);
		}

	}

	public void resetLightbulb() {
		bulbTransition.resetTransition();
	}

	public void scheduleShowEmptyFragment(long time, boolean isPortrait) {
		// A new Timer is made on every call and the field keeps only the latest one, so the
		// earlier one is cancelled first. AutoOffTask runs on the Timer's own thread, not on the
		// UI thread, after time milliseconds.
		if (fragmentTimer != null) {
			fragmentTimer.cancel();
		}
		fragmentTimer = new Timer();
		// The empty fragment appears at once on the calling thread, so the delay counts from when
		// it is shown.
		showEmptyFragment(isPortrait);
		AutoOffTask task = new AutoOffTask(this);
		fragmentTimer.schedule(task, time);
	}

	public void scheduleLaunch(Intent intent, long delay) {
		// The intent is stored in a field for DelayedLaunchTask, which runs on the Timer thread
		// after delay milliseconds. A later call cancels the earlier Timer and replaces both the
		// intent and the Timer reference.
		if (launchTimer != null) {
			launchTimer.cancel();
		}
		launchTimer = new Timer();
		launchIntent = intent;
		DelayedLaunchTask task = new DelayedLaunchTask(this);
		launchTimer.schedule(task, delay);
	}

	/**
	 * The current worker is reset before either branch. In portrait, a device without flash gets
	 * the dialog and nothing launches. isPortrait only picks the branch, while switchFragments
	 * decides orientation from MainActivity.isPortrait.
	 */
	public void launchActivity(Class activityClass, boolean isPortrait) {
		manager.resetCurrentWorker();

		if (isPortrait) {
			if (manager.hasFlash()) {
				Intent intent = new Intent(activity, activityClass);
				// The current menuShown value is passed in. When it is true the controls
				// are hidden and the flag is cleared; when it is false they are shown and the flag
				// is set. So each launch flips the fragment state.
				switchFragments(MainActivity.menuShown);
				scheduleLaunch(intent, 500);
			} else {
				showNoFlashlightDialog();
			}
		} else {
			// This branch skips the flash check. That is how toggleFlashlight reaches
			// ScreenlightActivity on a device without flash, because it passes false here.
			Intent intent = new Intent(activity, activityClass);
			switchFragments(MainActivity.menuShown);
			scheduleLaunch(intent, 500);
		}

	}

	public void toggleFlashlight() {
		if (manager.hasFlash()) {
			// The direction comes from the manager's own state, not from any button, so the bulb
			// animation follows what the light was doing before the toggle.
			if (manager.isSimpleActive()) {
				manager.turnSimpleLight(false);
				animateLightbulb(false);
			} else {
				manager.turnSimpleLight(true);
				animateLightbulb(true);
			}
		} else {
			launchActivity(ScreenlightActivity.class, false);
		}
	}

	/**
	 * Only these five buttons are unchecked; policeSignalButton is the one shown as music. The
	 * hold (musicButton), single flash, screenlight and options buttons keep their checked state.
	 */
	public void uncheckAllButtons() {
		flashlightButton.setChecked(false);
		timerButton.setChecked(false);
		strobeButton.setChecked(false);
		morseButton.setChecked(false);
		policeSignalButton.setChecked(false);
	}

	/**
	 * Sets only the checked state of singleflashButton, which has singleflashClickListener, a
	 * PoliceButtonListener. No mode or other button changes.
	 */
	public void setPoliceSignalActive(boolean active) {
		singleflashButton.setChecked(active);
	}

	public void selectButton(ToggleButton button) {
		// The five mode buttons are cleared first, so at most one of them is checked afterward.
		uncheckAllButtons();
		button.setChecked(true);
	}

	/**
	 * Tints a button
	 * 
	 * @param button
	 * @param color
	 */
	public void tintButton(ToggleButton button, int color) {
		// A new filter is built on each call. MULTIPLY scales every channel by color divided by
		// 255, so white leaves the background as it is.
		PorterDuffColorFilter multiplyFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
		button.getBackground().setColorFilter(multiplyFilter);
	}

	public void tintAllButtons(int color) {
		tintButton(flashlightButton, color);
		tintButton(singleflashButton, color);
		tintButton(morseButton, color);
		tintButton(screenlightButton, color);
		tintButton(optionsButton, color);
		// Without flash support the four extra buttons stay untinted and keep the disabled
		// backgrounds that findViews gave them.
		if (supportsExtras) {
			tintButton(strobeButton, color);
			tintButton(musicButton, color);
			tintButton(timerButton, color);
			tintButton(policeSignalButton, color);
		}
	}

	public void notifyFragmentsStop() {
		// The worker is reset before any listener runs, then each listener's onStopRequested is
		// called in registration order.
		manager.resetCurrentWorker();
		// Listeners must not add or remove listeners from inside onStopRequested. The ArrayList
		// iterator would throw ConcurrentModificationException on the next step.
		Iterator iter = fragmentListeners.iterator();
		while (iter.hasNext()) {
			FlashlightCallback item = (FlashlightCallback)iter.next();
			item.onStopRequested();
		}
	}

	/**
	 * Every listener receives every message; nothing here filters by callbackDest, and what and
	 * data are passed on unchanged.
	 */
	public void dispatchMessage(int what, int callbackDest, Bundle data){
		// Listeners receive the message in the order they were registered. The same rule on
		// changing the list during iteration applies here.
		Iterator iter = fragmentListeners.iterator();
		while( iter.hasNext()) {
			FlashlightCallback item = (FlashlightCallback)iter.next();
			item.onMessage(what, callbackDest, data);
		}
	}
	
	/**
	 * Orientation comes from MainActivity.isPortrait, not from a parameter. Hiding shows the empty
	 * fragment and leaves the slashed fragments as they were. Showing reveals both menu halves and
	 * hides every slashed and empty fragment.
	 */
	public void switchFragments(boolean hideMenu) {

		fragmentManager = activity.getSupportFragmentManager();
		transaction = activity.getSupportFragmentManager().beginTransaction();

		if (MainActivity.isPortrait) {
			if (hideMenu) {
				transaction.hide(fragmentManager.findFragmentById(R.id.upper_fragment));
				transaction.hide(fragmentManager.findFragmentById(R.id.lower_fragment));

				transaction.show(fragmentManager.findFragmentById(R.id.empty_fragment));
				MainActivity.menuShown = false;
			} else {
				transaction.show(fragmentManager.findFragmentById(R.id.upper_fragment));
				transaction.hide(fragmentManager.findFragmentById(R.id.upper_fragment_slashed));
				transaction.hide(fragmentManager.findFragmentById(R.id.empty_fragment_slashed));
				transaction.hide(fragmentManager.findFragmentById(R.id.empty_fragment));

				transaction.hide(fragmentManager.findFragmentById(R.id.lower_fragment_slashed));
				transaction.hide(fragmentManager.findFragmentById(R.id.empty_lower_fragment_slashed));
				transaction.show(fragmentManager.findFragmentById(R.id.lower_fragment));
				MainActivity.menuShown = true;
			}
		} else{
			if (hideMenu) {
				transaction.hide(fragmentManager.findFragmentById(R.id.left_fragment));
				transaction.hide(fragmentManager.findFragmentById(R.id.right_fragment));

				transaction.show(fragmentManager.findFragmentById(R.id.empty_fragment_landscape));
				MainActivity.menuShown = false;
			} else {
				transaction.show(fragmentManager.findFragmentById(R.id.left_fragment));
				transaction.hide(fragmentManager.findFragmentById(R.id.left_fragment_slashed));
				transaction.hide(fragmentManager.findFragmentById(R.id.empty_fragment_slashed_landscape));
				transaction.hide(fragmentManager.findFragmentById(R.id.empty_fragment_landscape));

				transaction.hide(fragmentManager.findFragmentById(R.id.right_fragment_slashed));
				transaction.hide(fragmentManager.findFragmentById(R.id.empty_right_fragment_slashed_landscape));
				transaction.show(fragmentManager.findFragmentById(R.id.right_fragment));
				MainActivity.menuShown = true;
			}
		}

		// menuShown has already been changed by this point. If the commit throws
		// IllegalStateException, the exception is only logged, and the flag no longer matches what
		// is on screen.
		try {
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException ise) {
			Logger.error("timer", "Illegal State Exception - fragment transaction commit");
		}
	}

	/**
	 * Instance initializers run before the constructor body, so each listener receives this while
	 * activity and manager are still null. The field names do not follow the class names:
	 * musicClickListener is a SingleFlashNoLedButtonListener, policeSignalClickListener a
	 * MusicButtonListener and singleflashClickListener a PoliceButtonListener.
	 */
	View.OnClickListener lightbulbClickListener = new LightbulbButtonListener(this);
	View.OnClickListener flashlightClickListener = new FlashlightButtonListener(this);
	View.OnClickListener musicClickListener = new SingleFlashNoLedButtonListener(this);
	View.OnClickListener policeSignalClickListener = new MusicButtonListener(this);
	View.OnClickListener singleflashClickListener = new PoliceButtonListener(this);
	View.OnClickListener screenlightClickListener = new ScreenlightButtonListener(this);
	View.OnClickListener timerClickListener = new TimerButtonListener(this);
	View.OnClickListener morseClickListener = new MorseButtonListener(this);
	View.OnClickListener strobeClickListener = new StrobeButtonListener(this);

	/**
	 * findViews calls this after filling the button fields. optionsButton gets no listener here.
	 */
	public void setClickListeners() {

		lightbulbImage.setOnClickListener(lightbulbClickListener);
		flashlightButton.setOnClickListener(flashlightClickListener);
		morseButton.setOnClickListener(morseClickListener);
		strobeButton.setOnClickListener(strobeClickListener);
		policeSignalButton.setOnClickListener(policeSignalClickListener);
		screenlightButton.setOnClickListener(screenlightClickListener);
		timerButton.setOnClickListener(timerClickListener);
		singleflashButton.setOnClickListener(singleflashClickListener);
		
		// With flash support, musicButton's behavior comes from SingleFlashTouchListener, and its
		// click goes to NoOpClickListener. Without flash support it gets the
		// SingleFlashNoLedButtonListener click instead.
		if (supportsExtras) {
			musicButton.setOnTouchListener(new SingleFlashTouchListener(this));
		}

		if (supportsExtras) {
			musicButton.setOnClickListener(new NoOpClickListener(this));
		} else {
			musicButton.setOnClickListener(musicClickListener);
		}

	}

	/**
	 * Every call reassigns all button fields, so after an orientation change they point at the
	 * other layout's views. The disabled backgrounds, listeners and bulb transition are then
	 * applied to those views.
	 */
	public void findViews(boolean isPortrait) {

			if (isPortrait) {
				lightbulbImage = (ImageView) activity.findViewById(R.id.lightbulbImage);

				optionsButton = (ToggleButton) activity.findViewById(R.id.optionsButton);
				flashlightButton = (ToggleButton) activity.findViewById(R.id.flashlightButton);
				morseButton = (ToggleButton) activity.findViewById(R.id.morseButton);
				singleflashButton = (ToggleButton) activity.findViewById(R.id.singleflashButton);
				strobeButton = (ToggleButton) activity.findViewById(R.id.strobeButton);
				policeSignalButton = (ToggleButton) activity.findViewById(R.id.policesignalButton);
				screenlightButton = (ToggleButton) activity.findViewById(R.id.screenlightButton);
				timerButton = (ToggleButton) activity.findViewById(R.id.timerButton);
				musicButton = (ToggleButton) activity.findViewById(R.id.musicButton);

			} else {
				lightbulbImage = (ImageView) activity.findViewById(R.id.lightbulbImage_landscape);

				optionsButton = (ToggleButton) activity.findViewById(R.id.optionsButton_landscape);
				flashlightButton = (ToggleButton) activity.findViewById(R.id.flashlightButton_landscape);
				morseButton = (ToggleButton) activity.findViewById(R.id.morseButton_landscape);
				singleflashButton = (ToggleButton) activity.findViewById(R.id.singleflashButton_landscape);
				strobeButton = (ToggleButton) activity.findViewById(R.id.strobeButton_landscape);
				policeSignalButton = (ToggleButton) activity.findViewById(R.id.policesignalButton_landscape);
				screenlightButton = (ToggleButton) activity.findViewById(R.id.screenlightButton_landscape);
				timerButton = (ToggleButton) activity.findViewById(R.id.timerButton_landscape);
				musicButton = (ToggleButton) activity.findViewById(R.id.musicButton_landscape);
			}

			if (!supportsExtras) {
				musicButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_singleflash_disabled));
				strobeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_strobe_disabled));
				timerButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_time_disabled));
				policeSignalButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_musicflash_disabled));
			}

			setClickListeners();

			// The bulb image's drawable must be a TransitionDrawable, or this cast throws
			// ClassCastException.
			bulbTransition = (TransitionDrawable) lightbulbImage.getDrawable();
	}

	/**
	 * Portrait sets widths and landscape sets heights through ViewSizer. The options button gets
	 * four less, so refreshLayout's 15 gives 15 to the eight buttons and 11 to options.
	 */
	public void sizeButtons(boolean isPortrait,int percent) {

			if (isPortrait) {
				layoutHelper.setWidthPercent(flashlightButton, percent);
				layoutHelper.setWidthPercent(morseButton, percent);
				layoutHelper.setWidthPercent(singleflashButton, percent);
				layoutHelper.setWidthPercent(strobeButton, percent);
				layoutHelper.setWidthPercent(policeSignalButton, percent);
				layoutHelper.setWidthPercent(screenlightButton, percent);
				layoutHelper.setWidthPercent(timerButton, percent);
				layoutHelper.setWidthPercent(musicButton, percent);
				layoutHelper.setWidthPercent(optionsButton, percent - 4);
			} else {
				layoutHelper.setHeightPercent(flashlightButton, percent);
				layoutHelper.setHeightPercent(morseButton, percent);
				layoutHelper.setHeightPercent(singleflashButton, percent);
				layoutHelper.setHeightPercent(strobeButton, percent);
				layoutHelper.setHeightPercent(policeSignalButton, percent);
				layoutHelper.setHeightPercent(screenlightButton, percent);
				layoutHelper.setHeightPercent(timerButton, percent);
				layoutHelper.setHeightPercent(musicButton, percent);
				layoutHelper.setHeightPercent(optionsButton, percent - 4);
			}
		
	}

	/**
	 * Three spacing values come from ViewSizer: 12.5 and 4.6875 are 8/64 and 3/64 of the same
	 * measure, and 2.6 is taken from the other axis. Landscape uses the same percentages with the
	 * width and height measures swapped.
	 */
	public void layoutButtons(boolean isPortrait) {
		int margin1 = 0;
		int margin2 = 0;
		int margin3 = 0;

		if (isPortrait) {

			margin1 = layoutHelper.percentWidth(12.5);
			margin2 = layoutHelper.percentWidth(4.6875);
			margin3 = layoutHelper.percentHeight(2.6);

			layoutHelper.setMargins(flashlightButton, margin1, margin3, 0, 0);

			layoutHelper.setMargins(singleflashButton, margin2, 0, 0, margin3);
			layoutHelper.setMargins(strobeButton, 0, 0, margin2, margin3);

			layoutHelper.setMargins(morseButton, 0, margin3, margin1, 0);
			layoutHelper.setMargins(policeSignalButton, margin1, 0, 0, margin3);

			layoutHelper.setMargins(screenlightButton, margin2, margin3, 0, 0);
			layoutHelper.setMargins(timerButton, 0, margin3, margin2, 0);

			layoutHelper.setMargins(musicButton, 0, 0, margin1, margin3);

		} else {

			margin1 = layoutHelper.percentHeight(12.5);
			margin2 = layoutHelper.percentHeight(4.6875);
			margin3 = layoutHelper.percentWidth(2.6);

			layoutHelper.setMargins(flashlightButton, margin3, margin1, 0, 0);

			layoutHelper.setMargins(singleflashButton, 0, margin2, margin3, 0);
			layoutHelper.setMargins(strobeButton, 0, 0, margin3, margin2);

			layoutHelper.setMargins(morseButton, margin3, 0, 0, margin1);
			layoutHelper.setMargins(policeSignalButton, 0, margin1, margin3, 0);

			layoutHelper.setMargins(screenlightButton, margin3, margin2, 0, 0);
			layoutHelper.setMargins(timerButton, margin3, 0, 0, margin2);

			layoutHelper.setMargins(musicButton, 0, 0, margin3, margin1);

		}

	}

	/**
	 * Only shows the empty fragment. It hides nothing and leaves MainActivity.menuShown unchanged.
	 */
	public void showEmptyFragment(boolean isPortrait) {
		fragmentManager = activity.getSupportFragmentManager();
		transaction = activity.getSupportFragmentManager().beginTransaction();

		if (isPortrait) {
			transaction.show(fragmentManager.findFragmentById(R.id.empty_fragment));

		} else {
			transaction.show(fragmentManager.findFragmentById(R.id.empty_fragment_landscape));
		}

		transaction.commitAllowingStateLoss();
	}

	/**
	 * Hides the menu halves and their slashed variants but not the empty fragment. menuShown is
	 * cleared right after commit, before the asynchronous transaction is applied.
	 */
	public void hideAllFragments(boolean isPortrait) {
		fragmentManager = activity.getSupportFragmentManager();
		transaction = activity.getSupportFragmentManager().beginTransaction();

		if (isPortrait) {
			transaction.hide(fragmentManager.findFragmentById(R.id.upper_fragment));
			transaction.hide(fragmentManager.findFragmentById(R.id.lower_fragment));
			transaction.hide(fragmentManager.findFragmentById(R.id.upper_fragment_slashed));
			transaction.hide(fragmentManager.findFragmentById(R.id.lower_fragment_slashed));
			transaction.hide(fragmentManager.findFragmentById(R.id.empty_fragment_slashed));
			transaction.hide(fragmentManager.findFragmentById(R.id.empty_lower_fragment_slashed));

		} else {
			transaction.hide(fragmentManager.findFragmentById(R.id.left_fragment));
			transaction.hide(fragmentManager.findFragmentById(R.id.right_fragment));

			transaction.hide(fragmentManager.findFragmentById(R.id.left_fragment_slashed));
			transaction.hide(fragmentManager.findFragmentById(R.id.right_fragment_slashed));
			transaction.hide(fragmentManager.findFragmentById(R.id.empty_fragment_slashed_landscape));
			transaction.hide(fragmentManager.findFragmentById(R.id.empty_right_fragment_slashed_landscape));
		}

		transaction.commitAllowingStateLoss();
		MainActivity.menuShown = false;
	}

	/**
	 * A cancelled Timer drops its pending task but cannot schedule again, which is why both
	 * schedule methods create a new Timer. A task that is already running is not interrupted.
	 */
	public void cancelTimers() {
		if (fragmentTimer != null) {
			fragmentTimer.cancel();
		}
		if (launchTimer != null) {
			launchTimer.cancel();
		}
	}

	/**
	 * Returns the static value, so every instance reports the same mode.
	 */
	public int getMode() {
		return currentMode;
	}

	/**
	 * A listener equal to one already registered is ignored, so each one is called once per
	 * notification.
	 */
	public void addFragmentListener(FlashlightCallback fragmentCallback){
		if(fragmentListeners.contains(fragmentCallback)){
			return;
		}else{
			fragmentListeners.add(fragmentCallback);
			Logger.verbose(TAG, "fragmentsInterface add:" + fragmentCallback.getClass().getSimpleName()+"  list size: "+fragmentListeners.size());
		}
		
	}
	
	/**
	 * ArrayList.remove removes the first equal entry. A listener that is not registered is a
	 * no-op.
	 */
	public void removeFragmentListener(FlashlightCallback fragmentCallback){
		if(fragmentListeners.contains(fragmentCallback)){
			fragmentListeners.remove(fragmentCallback);
			Logger.verbose(TAG, "fragmentsInterface remove:" + fragmentCallback.getClass().getSimpleName()+"  list size: "+fragmentListeners.size());
		}else{
			return;
		}
		
	}
	
}
