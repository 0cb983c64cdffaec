// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the fragment of a stack.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    /**
     * Sets the result handed to the fragment that started this one with startForResult, when
     * this one leaves the stack.
     */
    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /**
     * Returns true when the fragment consumed the back press.
     */
    boolean onBackPressedSupport();
}
