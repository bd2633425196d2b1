// Stands in for the ctetin ExpandableTextView library (com.ctetin.expandabletextviewlibrary): whether the text is shown in full or collapsed.
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
