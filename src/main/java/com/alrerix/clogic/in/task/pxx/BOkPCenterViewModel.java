/*
 * Empty ViewModel with no fields, so it exposes no observable state to observers.
 */
package com.alrerix.clogic.in.task.pxx;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BOkPCenterViewModel extends ViewModel {

    public BOkPCenterViewModel() {
        new MutableLiveData<>();
    }
}
