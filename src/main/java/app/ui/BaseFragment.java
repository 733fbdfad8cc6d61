/*
 * Shared base for the four fragments shown here; it adds no behaviour to Fragment.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
