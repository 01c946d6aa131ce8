package cslibgdxutils;

/**
 * What the game asks of its platform host. AndroidLauncher implements it, and AppEntry hands it to
 * CS.init.
 */
public interface CSService {
    void showInterstitialAd();

    void sendEmail(String subject, String header, String body);

    void shareFile(String filePath);

    void shareApp(String shareUrl);

    void showHomeScreenAdvert();

    void logFirebaseEvent(String eventId);

    /**
     * Starts a recording when none runs and stops the running one otherwise. Returns whether a
     * recording runs afterwards.
     */
    boolean toggleRecording(boolean isHighQuality);

    boolean checkRecordPermission();
}
