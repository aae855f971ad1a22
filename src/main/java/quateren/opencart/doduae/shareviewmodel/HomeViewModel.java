/*
 * Shares the home screen's category and offer list data, passed as strings, with observers through
 * one LiveData holding a Bundle. getMutableInstance and getAllCategories return the same holder.
 */
package quateren.opencart.doduae.shareviewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import quateren.opencart.doduae.Constants;

public class HomeViewModel extends ViewModel {

    private final MutableLiveData<Bundle> mutableLiveData = new MutableLiveData<>();

    public HomeViewModel() {
        getMutableInstance();
    }

    public MutableLiveData getMutableInstance(){
        return mutableLiveData;
    }


    /**
     * Each call replaces the previous bundle, and setValue must run on the main thread.
     */
    public void setCategoryData(String categoryListData, String offersListData){
        Bundle bundle = new Bundle();
        bundle.putString(Constants.CATEGORIES_LIST_DATA , categoryListData);
        bundle.putString(Constants.OFFERS_LIST_DATA , offersListData);

        mutableLiveData.setValue(bundle);
    }

    public MutableLiveData getAllCategories(){
        return mutableLiveData;
    }
}
