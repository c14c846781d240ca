/*
 * Shared among the screens that use the main activity's ViewModel. getTabsVisible returns the
 * value as read-only LiveData, so observers get the latest value and every later change.
 */
package shared;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State the main activity shares with its screens: whether back leaves the screen, and whether the
 * payment tab bar is shown (no value until a screen sets one).
 */
public class ActivityViewModel extends ViewModel {
    private boolean navigateBack = true;
    private final MutableLiveData<Boolean> tabsVisible = new MutableLiveData<>();

    public boolean shouldNavigateBack() {
        return navigateBack;
    }

    public LiveData<Boolean> getTabsVisible() {
        return tabsVisible;
    }
}
