package app.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.json.JSONArray;

import java.util.List;

import app.model.MenuNode;

/**
 * Activity-scoped menu state: the category menu ("all_categories"/"all_offers" bundle), the
 * section picked in the category list, and a product's notification blocks.
 */
public class CategoriesViewModel extends ViewModel {
    public final MutableLiveData<Bundle> menuData = new MutableLiveData<>();
    public final MutableLiveData<List<MenuNode>> categories = new MutableLiveData<>();
    public final MutableLiveData<JSONArray> notifications = new MutableLiveData<>();

    public void setNotifications(JSONArray notificationArray) {
        notifications.setValue(notificationArray);
    }
}
