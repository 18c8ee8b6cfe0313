/*
 * Shows a full-screen tutorial page from the app's assets in a WebView, choosing the page by the
 * locale suffix from PreferenceHelper. The Next button moves the tutorial forward by running the
 * page's own next() script, and the Skip button closes the screen. The result is set to RESULT_OK
 * with an empty intent. Opening the screen also stores the "first" flag, so
 * MainActivity.showTutorialIfFirst will not schedule the tutorial again.
 */
package pl.sybebex.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.control.PreferenceHelper;

@SuppressLint("SetJavaScriptEnabled")
public class HelpActivity extends Activity implements View.OnClickListener {
	private static final String TAG = HelpActivity.class.getSimpleName();
	private static String TUTORIAL_URL = "file:///android_asset/tutorial/index";
	private static String HTML_EXTENSION = ".html";

	private WebView webView;
	private Button skipButton;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_help);
		skipButton = (Button) findViewById(R.id.buttonSkip);
		nextButton = (Button) findViewById(R.id.buttonNext);

		skipButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The result is set before any button can finish the screen, so Skip and the back key both
		// return RESULT_OK.
		setResult(RESULT_OK, new Intent());
		webView = (WebView) findViewById(R.id.webView1);
		final WebSettings webSettings = webView.getSettings();

		// JavaScript has to be on, because the Next button works only by calling next() inside the
		// loaded page.
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		String localeSuffix = PreferenceHelper.getLocaleSuffix();

		webView.loadUrl(TUTORIAL_URL + localeSuffix + HTML_EXTENSION);
		PreferenceHelper.setBoolean(this, "first", true);
		Toast.makeText(this, R.string.toast_utorial,Toast.LENGTH_LONG).show();
	}

	private void runJavascript(String script) {
		Logger.verbose(TAG, "Loading javascript:" + script);
		// Loading a javascript: URL evaluates the script in the current page instead of navigating
		// away from it.
		webView.loadUrl("javascript:" + script);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSkip:
			Logger.verbose(TAG, "button skip");
			this.finish();
			break;
		case R.id.buttonNext:
			Logger.verbose(TAG, "button next");
			runJavascript("next()");
			break;
		default:
			break;
		}
	}
}
