/*
 * Hands the return reason chosen for an item to observers through a LiveData holding a Bundle
 * keyed by name, resonsId, reasonGroupId, reasonValue and position. getMutableInstance and
 * getSelectedReturnReason return the same holder.
 */
package quateren.opencart.doduae.shareviewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ReturnOrderReasonViewModel extends ViewModel {

    private final MutableLiveData ReturnItemMutableData = new MutableLiveData<>();
    private final MutableLiveData RemovPositionMutableData = new MutableLiveData<>();

    public ReturnOrderReasonViewModel() {
        getMutableInstance();
    }

    public MutableLiveData getMutableInstance(){
        return ReturnItemMutableData;
    }

    /**
     * position is stored with the reason so an observer can tell which entry the choice belongs
     * to; setValue must run on the main thread.
     */
    public void sendSelectedReturnReason(String reasonName,String resonsId,String reasonGroupId,String reasonGroupValue,int position){
        Bundle dataBundle = new Bundle();
        dataBundle.putString("name",reasonName);
        dataBundle.putString("resonsId",resonsId);
        dataBundle.putString("reasonGroupId",reasonGroupId);
        dataBundle.putInt("position",position);
        dataBundle.putString("reasonValue",reasonGroupValue);

        ReturnItemMutableData.setValue(dataBundle);
    }

    public MutableLiveData getSelectedReturnReason(){
        return ReturnItemMutableData;
    }

}
