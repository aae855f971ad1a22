/*
 * Background thread that waits 1.5 seconds, then posts an OwnerNameUpdater to the splash
 * activity's UI thread, because the TextSwitcher may only be changed there.
 */
package quateren.opencart.doduae;

import android.widget.TextSwitcher;

public final class SplashTextThread extends Thread {

    public final SplashScreen splashScreen;
    public final TextSwitcher switcher;
    public SplashTextThread(SplashScreen splahScreen, TextSwitcher textSwitcher){
        this.splashScreen = splahScreen;
        this.switcher = textSwitcher;
    }

    public void run(){
        try{
            Thread.sleep(1500);
        }catch (InterruptedException ie){
        }
        OwnerNameUpdater upDater = new OwnerNameUpdater(this);
        splashScreen.runOnUiThread(upDater);
    }
}
