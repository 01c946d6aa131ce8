/*
 * Hosts the libGDX game inside an Android activity and acts as its platform service. AppEntry
 * receives this activity as its CSService, and the game calls back here for ads, email, sharing,
 * analytics and audio recording. onCreate builds the game view, banner and interstitial ads, and
 * Firebase, then opens any web url passed in the launch extras. showHomeScreenAdvert fetches an ad
 * config, and its reply in handleSuccess rewrites the shared CS.SHOW_* flags that the ad methods
 * read. Recording waits on a permission chain (checkRecordPermission, checkPermissions, the
 * disclosure dialog, the system prompt) that ends in appController.onPermissionGranted, and a
 * stored preference remembers the last outcome.
 */
package com.fenranor.tabla;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.fenranor.tabla.advert.CSBannerAds;
import com.fenranor.tabla.advert.CSInterstitialAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import cslibgdxutils.CS;
import cslibgdxutils.CSService;

import java.io.File;
import java.util.List;

import network.NetworkMgr;
import network.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication implements CSService, ResponseHandler {
	private static final String TAG = "AndroidLauncher";
	/**
	 * Created in onCreate; toggleRecording hands every start or stop to it.
	 */
	private CSSoundRecorder csAudioRecorder;


	/**
	 * The game, built with this activity as its service. Every permission callback uses its
	 * appController, which stays null until libGDX has run AppEntry.create.
	 */
	private AppEntry appEntry;
	private CSBannerAds csBannerAds;
	private CSInterstitialAds csInterstitialAds;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The game view is added first and the layout then goes to CSBannerAds, so any view added
		// to it later draws over the game.
		RelativeLayout layout = new RelativeLayout(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// Must exist before initializeForView, which takes it as the application listener.
		appEntry = new AppEntry(this);
		csAudioRecorder = new CSSoundRecorder(this);

		View gameView = initializeForView(appEntry, config);
		layout.addView(gameView);

		csBannerAds = new CSBannerAds(layout, getWindowManager(), this);
		csBannerAds.setUp();

		csInterstitialAds = new CSInterstitialAds(this);
		csInterstitialAds.setUp();


		setContentView(layout);

		setupFirebase();

		/*
		 * Check for trigger for notifications
		 * */
		checkNotificationTrigger();
	}

	@Override
	public void showInterstitialAd() {
		// handleSuccess writes CS.SHOW_INTERSTITIAL_ADS, so until the ad config arrives this reads
		// whatever value CS starts with. The ad object runs as a Runnable on the UI thread.
		if (CS.SHOW_INTERSTITIAL_ADS) {
			this.runOnUiThread(csInterstitialAds);
		}
	}


	@Override
	public void sendEmail(String subject, String header, String body) {
		final String[] EMAILADDRESS = {"contact@app-support.example"};

		// ACTION_SENDTO with a mailto URI lets the chooser offer only apps that handle mail.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", EMAILADDRESS[0], null));
		intent.putExtra(Intent.EXTRA_SUBJECT, header);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(intent, "Select Email App:"));
	}

	@Override
	public void shareFile(String filePath) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		File audio_file = new File(filePath);

		// A missing file is only logged, so the caller gets no signal. The content URI comes from
		// the FileProvider whose authority is the package name plus ".provider", e.g.
		// "com.fenranor.tabla.provider". The read-grant flag lets the receiving app open it.
		if (audio_file.exists()) {
			CS.debug("Sharing file: " + filePath);
			Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", audio_file);

			shareIntent.setDataAndType(fileUri, "audio/*");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
			startActivity(shareIntent);
		} else {
			CS.error("Audio file not found: " + filePath);
		}
	}

	@Override
	public void shareApp(String shareUrl) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.APP_NAME));
		// The text is the url followed by two line breaks, and the subject is the app name
		// resource.
		sendIntent.putExtra(Intent.EXTRA_TEXT, (shareUrl + "\n\n"));
		this.startActivity(Intent.createChooser(sendIntent, "Share with App"));
	}


	@Override
	public void showHomeScreenAdvert() {
		NetworkMgr networkMgr = NetworkMgr.getNetworkMgr(this);
		// The reply arrives in handleSuccess or handleError, with this activity as the handler.
		// The system property tabla.adsConfigUrl points runs and tests at another server.
		networkMgr.createNetworkRequest(System.getProperty("tabla.adsConfigUrl", "https://config.app-support.example/r/tabla/ads_config.json"), 0, this, true);
	}

	@Override
	public void handleSuccess(String jsonStr) {
		// Keys are read in order, and getBoolean throws on a missing or non-boolean value, which
		// ends the method in the catch. If "isVideoAdEnabled" is missing, the banner and
		// interstitial flags are already updated, but the video and home-screen flags keep their
		// old values and no home-screen advert is built.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			CS.SHOW_BANNER_ADS = jsonObject.getBoolean("isBannerAdEnabled");
			// A banner is loaded only when the config enables it; false loads nothing here.
			if (CS.SHOW_BANNER_ADS)
				csBannerAds.loadAd();

			CS.debug("SHOW_BANNER_ADS: " + CS.SHOW_BANNER_ADS);

			CS.SHOW_INTERSTITIAL_ADS = jsonObject.getBoolean("isInterstitialAdEnabled");
			CS.debug("SHOW_INTERSTITIAL_ADS: " + CS.SHOW_INTERSTITIAL_ADS);

			CS.SHOW_VIDEO_ADS = jsonObject.getBoolean("isVideoAdEnabled");
			CS.debug("SHOW_VIDEO_ADS: " + CS.SHOW_VIDEO_ADS);

			CS.SHOW_HOME_SCREEN_ADS = jsonObject.getBoolean("isHomeScreenAdEnabled");
			CS.debug("SHOW_HOME_SCREEN_ADS: " + CS.SHOW_HOME_SCREEN_ADS);

			JSONObject homeScreenAdInfo = jsonObject.getJSONObject("homeScreenAdInfo");
			if (canShowAds(homeScreenAdInfo)) {
				// Reached only after the home-screen flag is set above, because canShowAds reads
				// that flag.
				new HomeScreenAdvert(this, homeScreenAdInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleError(String err) {
		// The error text is not logged, and the CS flags keep their previous values.
		Log.e(TAG, "Ads setUp unknown");
	}

	/**
	 * Returns false while home-screen ads are off. For Play Store links the package is the "id"
	 * query parameter, so "...details?id=com.example.app&hl=en" gives "com.example.app". The
	 * advert shows only if that package isn't installed. Other links always pass.
	 */
	private boolean canShowAds(JSONObject jsonObject) throws JSONException {

		if (!CS.SHOW_HOME_SCREEN_ADS)
			return false;

		// check if link package is installed
		String link = jsonObject.getString("link");
		CS.debug("LINK: " + link);

		if (isPlayStoreLink(link)) {
			// A Play Store link without an id gives null, which matches no installed package, so
			// the advert shows.
			String packageName = Uri.parse(link).getQueryParameter("id");
			CS.debug("PACKAGE: " + packageName);
			return !isPackageInstalled(packageName);
		} else {
			return true;
		}
	}

	private boolean isPlayStoreLink(String link) {
		// A plain substring test: any link containing this text anywhere counts, whatever its
		// host.
		return link.contains("play.google.com");
	}

	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();

		// Linear scan of the installed apps the package manager returns, comparing package names
		// exactly.
		List<ApplicationInfo> applist = pm.getInstalledApplications(0);
		for (ApplicationInfo ai : applist) {
			if (ai.packageName.equals(packagename)) {
				CS.debug("Package Found: " + packagename);
				return true;
			}
		}
		return false;
	}


	/**
	 * FIREBASE CODE
	 */
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Sets the analytics instance that logFirebaseEvent checks, so events logged before this call
	 * are dropped.
	 */
	private void setupFirebase() {
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		logFirebaseEvent("app_open");

		// Subscribe to notification type
		CS.debug("Subscribed to: " + (CS.IS_RELEASE ? "broadcast" : "testdebug"));
		// Release builds get the broadcast topic and all others testdebug, so test messages stay
		// off release installs.
		FirebaseMessaging.getInstance().subscribeToTopic(CS.IS_RELEASE ? "broadcast" : "testdebug");
	}

	@Override
	public void logFirebaseEvent(String eventId) {
		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.logEvent(eventId, null);
		}
	}

	public void checkNotificationTrigger() {
		// Extras come from the intent that started this activity. The notification built by
		// CSFirebaseMessagingService puts its url there under "url".
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			CS.debug("Error: No bundle found in notification data");
			return;
		}

		String url = bundle.getString("url");
		CS.debug("Opening url: " + url);
		// Only http or https urls are opened; null, a missing value or any other scheme is logged
		// and ignored.
		if (!isWebUrl(url)) {
			CS.debug("Error opening the url: " + url);
			return;
		}
		// Failures such as no app to handle the url are logged, not thrown.
		try {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(viewIntent);
		} catch (Exception e) {
			CS.debug("Error opening the url: " + url);
			CS.debug(e.toString());
		}
	}

	private boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * CSService
	 */
	@Override
	public boolean toggleRecording(boolean isHighQuality) {
		// true selects the WAV path through AudioRecord and false the AAC path through
		// MediaRecorder. The result tells whether recording is now running.
		return isHighQuality ? csAudioRecorder.highQualityToggleRecording() : csAudioRecorder.lowQualityToggleRecording();
	}

	@Override
	public boolean checkRecordPermission() {
		// Always returns false at once: the check needs the UI thread, and its outcome reaches the
		// game later through appController.onPermissionGranted.
		this.runOnUiThread(() -> checkPermissions());
		return false;
	}

	public void checkPermissions() {
		// PREF_KEY_RECORD_AUDIO = -1 -> Permission Not Decided; 1 -> Permission Given 0-> Rationale shown
		int hasRecordPerm = CSUtils.SharedPref.INSTANCE.getPrefInt(getContext(), R.string.PREF_KEY_RECORD_AUDIO, -1);
		// A stored grant goes straight to the controller while the system still grants it. One
		// revoked in the system settings since counts as not decided.
		if (hasRecordPerm > 0) {
			if (ContextCompat.checkSelfPermission(AndroidLauncher.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
				appEntry.appController.onPermissionGranted(Manifest.permission.RECORD_AUDIO, true);
				return;
			}
			CSUtils.SharedPref.INSTANCE.setInt(getContext(), R.string.PREF_KEY_RECORD_AUDIO, -1);
		}

		int isRecordingPermissionGranted = ContextCompat.checkSelfPermission(AndroidLauncher.this, Manifest.permission.RECORD_AUDIO);
		CS.debug("isRecordingPermissionGranted: " + isRecordingPermissionGranted);
		// Without the permission, the system prompt is reached only through the disclosure
		// dialog's PROCEED button.
		if (isRecordingPermissionGranted != PackageManager.PERMISSION_GRANTED) {
			// Check if we should show request a permission
			boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(AndroidLauncher.this, Manifest.permission.RECORD_AUDIO);
			if (showRationale) {
				CS.debug("shouldShowRationale true");
				showRationale();
			} else {
				CS.debug("Should show Rationale: " + showRationale);
				if (CSUtils.SharedPref.INSTANCE.getPrefInt(getContext(), R.string.PREF_KEY_RECORD_AUDIO, -1) < 1) {
					showRationale();
				}
			}
		} else {
			// Granted but not yet stored, as on the first check after a grant: store 1 so later
			// calls take the shortcut above.
			CSUtils.SharedPref.INSTANCE.setInt(getContext(), R.string.PREF_KEY_RECORD_AUDIO, 1);
			appEntry.appController.onPermissionGranted(Manifest.permission.RECORD_AUDIO, true);
		}
	}

	/**
	 * Request code that ties requestPermission to onRequestPermissionsResult.
	 */
	private final int PERMISSIONS_REQUEST = 200;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		// Only the first result is read, which is RECORD_AUDIO given the order in
		// requestPermission. A grant is stored, and the controller gets the outcome either way.
		if (requestCode == PERMISSIONS_REQUEST) {
			// If request is cancelled, the result arrays are empty.
			boolean isGranted = grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (isGranted) {
				CSUtils.SharedPref.INSTANCE.setInt(getContext(), R.string.PREF_KEY_RECORD_AUDIO, 1);
				// permission was granted
			}
			appEntry.appController.onPermissionGranted(Manifest.permission.RECORD_AUDIO, isGranted);
		}
	}

	private void requestPermission() {
		// RECORD_AUDIO must stay first here, because onRequestPermissionsResult reads only index
		// 0.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
	}


	private void showRationale() {
		// Stored as 0 before the dialog shows, marking that the disclosure was shown.
		CSUtils.SharedPref.INSTANCE.setInt(getContext(), R.string.PREF_KEY_RECORD_AUDIO, 0);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Back and outside taps can't close the dialog, so one button decides: NOT_NOW reports a
		// refusal to the controller, and PROCEED starts the system request.
		builder.setTitle(R.string.PERMISSION_DISCLOSURE_HEADING)
				.setMessage(R.string.PERMISSION_DISCLOSURE)
				.setCancelable(false)
				.setNeutralButton(R.string.NOT_NOW, new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
								dialog.dismiss();
								appEntry.appController.onPermissionGranted(Manifest.permission.RECORD_AUDIO, false);
							}
						}
				)
				.setPositiveButton(R.string.PROCEED, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.dismiss();
						requestPermission();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
