/*
 * Runnable that SplashTextThread posts to the UI thread. It sets the splash TextSwitcher to the
 * Arabic owner name string resource.
 */
package quateren.opencart.doduae;

public final class OwnerNameUpdater implements Runnable {

    public final SplashTextThread textThread;

    public OwnerNameUpdater(SplashTextThread thread){
        textThread = thread;
    }

    @Override
    public void run() {
        textThread.switcher.setText(textThread.splashScreen.getString(R.string.owner_name_arabic));
    }
}
