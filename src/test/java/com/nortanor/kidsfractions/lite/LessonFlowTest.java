/*
 * Robolectric tests that drive a lesson screen through AppDriver and check what is played, shown
 * and saved. A lesson is opened at a position, and -1 starts at the walkthrough, which is a
 * LessonRunner. Time is then advanced with AppDriver.frames(activity, count, seconds), or buttons
 * are tapped or clicked. Before each test a media info provider is installed that records every
 * data source the shadow media player is given, so lastClip() can be compared with clip(raw) to
 * tell which step of the walkthrough is playing. After that the saved attempts, mistakes and badge
 * are read back from Lesson.
 */
package com.nortanor.kidsfractions.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.problems.ListQuestion;
import com.nortanor.kidsfractions.lite.screen.BucketTaskScene;
import com.nortanor.kidsfractions.lite.screen.ChocolateScene;
import com.nortanor.kidsfractions.lite.shapes.LessonRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lesson from its walkthrough to its questions, and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.SCREEN)
public class LessonFlowTest {

	final Context context = AppDriver.context();
	/** The clips the walkthrough's player was given, in order. */
	final List<DataSource> clips = new CopyOnWriteArrayList<DataSource>();

	@Before
	public void hearClips() {
		// The provider is called once for each data source handed to the player, so recording it
		// here keeps a log of clips in playing order.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			clips.add(source);
			return new ShadowMediaPlayer.MediaInfo();
		});
	}

	/**
	 * Throws IndexOutOfBoundsException if nothing has been played yet, so call it only after at
	 * least one frame has run.
	 */
	DataSource lastClip() {
		return clips.get(clips.size() - 1);
	}

	DataSource clip(int raw) {
		// Builds the android.resource URI of a raw resource id, which is the form compared against
		// the recorded data sources.
		return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw);
	}

	void assertLauncherOpened(FractionsActivity activity) {
		// Passes only if the lesson both starts the Launcher and finishes itself.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Launcher.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theWalkthroughPlaysEachStepForItsClipsLengthThenTheFirstQuestionShows() {
		FractionsActivity activity = AppDriver.openAt(Lesson.numerator, -1);
		assertTrue(AppDriver.screen(activity) instanceof LessonRunner);
		// A single frame of 8.5 s is still inside numerator1.
		AppDriver.frames(activity, 1, 8.5f);
		assertEquals(clip(R.raw.numerator1), lastClip());
		// numerator1 lasts 8605 ms
		AppDriver.frames(activity, 1, 0.2f);
		// 0.2 s more brings the total to 8.7 s, past numerator1's 8605 ms, so the walkthrough has
		// moved on.
		assertEquals(clip(R.raw.numerator3), lastClip());
		// Twenty more seconds end the walkthrough: the first question is shown and attempts is
		// saved as 0.
		AppDriver.frames(activity, 20, 1f);
		assertTrue(AppDriver.screen(activity) instanceof BucketTaskScene);
		assertEquals(0, Lesson.numerator.getAttempts(context));
	}

	@Test
	public void anExplainedLessonEndsAtTheLauncher() {
		// After the walkthrough from the launcher tile has played out, the stored attempts of 4
		// are left as they were.
		Lesson.denominator.setAttempts(context, 4);
		FractionsActivity activity = AppDriver.tapTile(AppDriver.startLauncher(), 0, true);
		assertTrue(AppDriver.screen(activity) instanceof LessonRunner);
		AppDriver.frames(activity, 40, 1f);
		assertLauncherOpened(activity);
		assertEquals(4, Lesson.denominator.getAttempts(context));
	}

	@Test
	public void aLaterVisitResumesAtTheNextQuestion() {
		// Position 8 opens a ChocolateScene rather than the walkthrough.
		assertTrue(AppDriver.screen(AppDriver.openAt(Lesson.denominator, 8)) instanceof ChocolateScene);
	}

	@Test
	public void theLastQuestionShowsTheBadgeWonAndTheTileShowsIt() {
		Lesson lesson = Lesson.unequalparts;
		// With 19 questions completed, position 19 is the last of the lesson's 20.
		lesson.setCompleted(context, 19);
		// a mistake left from an earlier try is cleared by a right first answer
		lesson.setMistakes(context, 1 << 19);
		FractionsActivity activity = AppDriver.openAt(lesson, 19);
		Fraction[] values = ((ListQuestion) activity.lessonDefinition.getCurrentActivity()).values;
		// Finds the index of the wheel with the largest fraction, which this test treats as the
		// right answer.
		int likeliest = 0;
		for (int i = 1; i < values.length; i++)
			if (values[i].decimalValue() > values[likeliest].decimalValue())
				likeliest = i;
		// a tap on a wheel's label spins it
		AppDriver.tap(activity, 80 + 160 * likeliest, 285);
		// 150 frames of 1/30 s give five seconds, enough for the wheel to stop and the lesson to
		// end.
		AppDriver.frames(activity, 150, 1 / 30f);

		assertLauncherOpened(activity);
		// The right answer cleared bit 19, so no mistakes are left.
		assertEquals(0, lesson.getMistakes(context));
		ImageView badge = (ImageView) ShadowToast.getLatestToast().getView();
		assertEquals(R.drawable.badge6, shadowOf(badge.getDrawable()).getCreatedFromResId());
		ViewGroup tiles = AppDriver.startLauncher().findViewById(R.id.list);
		// Tile 2 of the launcher list shows the same badge as its second icon.
		assertEquals(R.drawable.badge6, ((LessonButton) ((ViewGroup) tiles.getChildAt(2)).getChildAt(0)).secondIconRes);
	}

	@Test
	public void helpReplaysTheWalkthroughAndHomeReturnsToTheLauncher() {
		FractionsActivity activity = AppDriver.openAt(Lesson.unequalparts, -1);
		// At 3.5 s the walkthrough is on its second clip.
		AppDriver.frames(activity, 1, 3.5f);
		assertEquals(clip(R.raw.unequalparts2), lastClip());
		activity.findViewById(R.id.helpbutton).performClick();
		// Help starts the walkthrough again from its first clip.
		assertEquals(clip(R.raw.unequalparts1), lastClip());
		activity.findViewById(R.id.homebutton).performClick();
		assertLauncherOpened(activity);
	}

	@Test
	public void theBackKeyReturnsToTheLauncher() {
		FractionsActivity activity = AppDriver.openAt(Lesson.numerator, 3);
		activity.onBackPressed();
		assertLauncherOpened(activity);
	}

	@Test
	public void aMistakeOnTheQuestionInProgressIsSavedWhenTheChildLeaves() throws Exception {
		FractionsActivity activity = AppDriver.openAt(Lesson.denominator, 14);
		// the oven started at once bakes a raw tray
		Thread.sleep(20);
		// A tap at (240, 285) gives this question a wrong answer.
		AppDriver.tap(activity, 240, 285);
		AppDriver.frames(activity, 40, 0.1f);
		activity.findViewById(R.id.homebutton).performClick();
		// The flag is written by the lesson's pause, so it must run before the mistakes are read.
		AppDriver.lesson.pause();
		assertEquals(1 << 14, Lesson.denominator.getMistakes(context));
		// leaving without a wrong answer keeps an earlier try's flag
		Lesson.numerator.setMistakes(context, 1 << 3);
		// Here no answer is given before back is pressed, and bit 3 stays set.
		AppDriver.openAt(Lesson.numerator, 3).onBackPressed();
		assertEquals(1 << 3, Lesson.numerator.getMistakes(context));
	}

	@Test
	public void pausingStopsTheFrameLoopAndResumingStartsItAgain() throws Exception {
		FractionsActivity activity = AppDriver.openAt(Lesson.denominator, -1);
		AppDriver.lesson.pause();
		// Clears the log so that any clip recorded now must come from a frame run after the pause.
		clips.clear();
		Thread.sleep(100);
		assertTrue(clips.isEmpty());
		// Polling below waits up to 100 × 20 ms = 2 s for the loop to play something.
		AppDriver.lesson.resume();
		// the loop's first frame restarts the walkthrough
		for (int i = 0; i < 100 && clips.isEmpty(); i++)
			Thread.sleep(20);
		// Stops the loop before asserting, so that no later clip can change lastClip.
		activity.renderView.pause();
		assertEquals(clip(R.raw.denominator1), lastClip());
	}
}
