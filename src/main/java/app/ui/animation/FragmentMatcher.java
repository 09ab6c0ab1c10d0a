/*
 * Predicate that tests whether a given Fragment satisfies some condition.
 */
package app.ui.animation;

import androidx.fragment.app.Fragment;

public interface FragmentMatcher {
    boolean matches(Fragment f);
}
