// Stands in for the NotchTools library (com.notchtools): what NotchTools reports about the screen's notch; this host has none.
package com.notchtools.core;

public class NotchProperty {
}
