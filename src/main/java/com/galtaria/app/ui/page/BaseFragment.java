/*
 * Empty Fragment subclass that adds nothing to the platform Fragment.
 */
package com.galtaria.app.ui.page;

import android.app.Fragment;

public class BaseFragment extends Fragment {
    
}
