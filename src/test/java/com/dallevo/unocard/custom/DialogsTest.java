/*
 * Exercises the two custom dialogs on a bare activity. The alert dialog must show only the parts
 * that were set, and the progress dialog must run a blinking animation on its image while it is
 * showing. Visibility is read from each dialog's own views, so a part that was never set stays
 * GONE.
 */
package com.dallevo.unocard.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevo.unocard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void alertDialogShowsTitleMessageAndTheButtonsThatWereSet() {
		final boolean[] clicked = new boolean[1];
		MyAlertDialog dialog = new MyAlertDialog(activity);
		dialog.setTitleOfAlertDialog("Game over");
		// The message view stays GONE until setMessage gives it text, which makes it visible.
		assertEquals(View.GONE, dialog.getMessage().getVisibility());
		dialog.setMessage("You won");
		dialog.setPositiveButton("OK", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[0] = true;
			}
		});
		dialog.show();

		assertTrue(dialog.isShowing());
		assertEquals("Game over", dialog.getTitle().getText().toString());
		assertEquals("You won", dialog.getMessage().getText().toString());
		assertEquals(View.VISIBLE, dialog.getMessage().getVisibility());
		assertEquals(View.VISIBLE, dialog.getPositiveButton().getVisibility());
		// Only the positive button was set, so the negative and neutral buttons stay hidden.
		assertEquals(View.GONE, dialog.getNegativeButton().getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.aTVButtonNeutral).getVisibility());
		dialog.getPositiveButton().performClick();
		assertTrue(clicked[0]);
	}

	@Test
	public void progressDialogBlinksItsImageUntilCancelled() {
		MyProgressDialog dialog = new MyProgressDialog(activity, "Loading");
		// The image is looked up before show and kept, so the test can see its animation removed
		// after cancel.
		ImageView image = (ImageView) dialog.findViewById(R.id.imageViewProgressAnim);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(dialog.isShowing());
		assertEquals("Loading", ((TextView) dialog.findViewById(R.id.aTVTextViewMessage)).getText().toString());
		assertNotNull(image.getAnimation());
		// One blink cycle lasts 1000 ms.
		assertEquals(1000, image.getAnimation().getDuration());

		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancelling hides the dialog and also removes the animation from the image.
		assertNull(image.getAnimation());
	}
}
