// Stand-in for the RefreshActionItem library's progress indicator types.
package com.manuelpeinado.refreshactionitem;

public enum ProgressIndicatorType {
    INDETERMINATE
}
