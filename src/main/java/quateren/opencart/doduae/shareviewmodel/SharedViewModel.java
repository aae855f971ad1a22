/*
 * Publishes an order's returnable and cancelable statuses as a two-string Bundle through one
 * LiveData, so observers see the latest pair. getMutableInstance and getStatuses return the same
 * holder.
 */
package quateren.opencart.doduae.shareviewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SharedViewModel extends ViewModel {

        private final MutableLiveData ReturnCancelStatusData = new MutableLiveData<>();

        public SharedViewModel() {
            getMutableInstance();
        }

        public MutableLiveData getMutableInstance(){
            return ReturnCancelStatusData;
        }

        /**
         * Each call replaces both statuses together, and setValue must run on the main thread.
         */
        public void updateStatuses( String returnableStatus,String canceablStatus){
            Bundle dataBundle = new Bundle();
            dataBundle.putString("return_able_order_state",returnableStatus);
            dataBundle.putString("canceable_order_sttus",canceablStatus);
            ReturnCancelStatusData.setValue(dataBundle);
        }

        public MutableLiveData getStatuses(){
            return ReturnCancelStatusData;
        }
}
