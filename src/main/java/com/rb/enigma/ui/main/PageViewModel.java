/*
 * Holds one page's section number and publishes it as text: each value passed to setIndex goes
 * through a map transformation into the LiveData that getText returns.
 */
package com.rb.enigma.ui.main;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

/**
 * Número de la sección que muestra un PlaceholderFragment ("1" o "2").
 */
public class PageViewModel extends ViewModel {

    private MutableLiveData<Integer> mIndex = new MutableLiveData<>();
    /**
     * The mapped LiveData has no value until setIndex runs, and it converts the number only while
     * it has an active observer; for example, index 2 becomes "2".
     */
    private LiveData<String> mText = Transformations.map(mIndex, new Function<Integer, String>() {
        @Override
        public String apply(Integer input) {
            return String.valueOf(input);
        }
    });

    public void setIndex(int index) {
        mIndex.setValue(index);
    }

    public LiveData<String> getText() {
        return mText;
    }
}
