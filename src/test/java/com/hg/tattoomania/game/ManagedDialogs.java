package com.hg.tattoomania.game;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Activity's managed dialogs as Android runs them: onPrepareDialog before every showing, where
 * Robolectric runs it only before the first.
 */
@Implements(Activity.class)
public class ManagedDialogs extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		// Before its first showing there is no dialog yet. super then creates and prepares it, so
		// it is not prepared twice.
		Dialog dialog = getDialogById(id);
		if (dialog != null)
			ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Dialog.class, dialog));
		return super.showDialog(id, args);
	}
}
