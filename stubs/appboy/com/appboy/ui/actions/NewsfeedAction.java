// Stands in for the Braze (Appboy) SDK's news feed action, which no registry serves.
package com.appboy.ui.actions;

public class NewsfeedAction {
}
