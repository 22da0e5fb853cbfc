package android.support.v4.preference;

/**
 * Stand-in for android.support.v4.preference.PreferenceFragment (not served): the same support
 * Fragment based class from com.github.machinarius:preferencefragment under the imported name.
 */
public abstract class PreferenceFragment extends com.github.machinarius.preferencefragment.PreferenceFragment {
}
