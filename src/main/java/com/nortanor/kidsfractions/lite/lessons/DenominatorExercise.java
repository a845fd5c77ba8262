/*
 * Builds the denominator lesson: a ten-step LessonData used as the default activity, followed by
 * twenty questions that BaseExercise serves in array order. Every fraction here, in the steps and
 * the questions alike, has numerator 1, so items differ only in their denominators. The
 * constructor fills topic, defaultActivity and activities, the three fields BaseExercise reads.
 * attachContext must still run before any progress is read or written.
 */
package com.nortanor.kidsfractions.lite.lessons;

import android.graphics.Color;

import com.nortanor.kidsfractions.lite.Lesson;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.partition.TouchPartitionShape;
import com.nortanor.kidsfractions.lite.partition.TouchRectShape;
import com.nortanor.kidsfractions.lite.partition.PartitionShape;
import com.nortanor.kidsfractions.lite.partition.TrianglePartition;
import com.nortanor.kidsfractions.lite.partition.CirclePartition;
import com.nortanor.kidsfractions.lite.partition.CircleDivisionEditor;
import com.nortanor.kidsfractions.lite.partition.TriangleDivisionEditor;
import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.shapes.SplitBarIndicator;
import com.nortanor.kidsfractions.lite.shapes.LessonData;
import com.nortanor.kidsfractions.lite.shapes.LessonStep;
import com.nortanor.kidsfractions.lite.shapes.RotatedBitmapShape;
import com.nortanor.kidsfractions.lite.shapes.TickScale;
import com.nortanor.kidsfractions.lite.shapes.LoopTickScale;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.model.Round;
import com.nortanor.kidsfractions.lite.model.MarkedFraction;
import com.nortanor.kidsfractions.lite.model.FractionParts;
import com.nortanor.kidsfractions.lite.problems.BarQuestion;
import com.nortanor.kidsfractions.lite.problems.GroupQuestion;
import com.nortanor.kidsfractions.lite.problems.LabelQuestion;
import com.nortanor.kidsfractions.lite.problems.ListQuestion;
import com.nortanor.kidsfractions.lite.problems.SingleQuestion;
import com.nortanor.kidsfractions.lite.problems.CaneQuestion;
import com.nortanor.kidsfractions.lite.problems.ChoiceQuestion;
import com.nortanor.kidsfractions.lite.problems.FractionQuestion;
import com.nortanor.kidsfractions.lite.problems.PartQuestion;
import com.nortanor.kidsfractions.lite.problems.ExampleQuestion;
import com.nortanor.kidsfractions.lite.problems.MixQuestion;
import com.nortanor.kidsfractions.lite.problems.RatioQuestion;
import com.nortanor.kidsfractions.lite.problems.SetPartQuestion;
import com.nortanor.kidsfractions.lite.problems.MultiQuestion;
import com.nortanor.tutor.Activity;

/**
 * Adds no methods, so all behaviour comes from BaseExercise. Position 0 is the first MixQuestion
 * and position 19 the last MultiQuestion, and isFinished turns true once completeActivity has
 * moved position to 20. No entry is an ActivityRotator, so getCurrentActivity returns each entry
 * as it stands.
 */
public class DenominatorExercise extends BaseExercise {

	/**
	 * All setup happens here. The inherited context stays null and position stays 0 until
	 * attachContext replaces position with the stored attempt count.
	 */
	public DenominatorExercise() {
		// Every topic call in BaseExercise, from attachContext to completeActivity, goes to
		// Lesson.denominator.
		topic = Lesson.denominator;
		// The ten LessonSteps run in array order, and each pairs a fraction shape with the raw
		// resource denominator1 through denominator10 in matching order. The second, sixth and
		// tenth steps pass an extra 1000. The steps open on 1/2, then show 1/1 and 1/3 with
		// PartitionShape, then 1/3 with SplitBarIndicator, once with false and once with true.
		// They end on 1/4 with TickScale and LoopTickScale, and only the first TickScale gets the
		// int array {1, 2, 3}.
		defaultActivity = new LessonData("Denominator",
				new LessonStep[] {
						new LessonStep(new BarRenderer(new Fraction(1, 2)),
								new ResourceSize(R.raw.denominator1)),
						new LessonStep(new RotatedBitmapShape(new Fraction(1, 2)),
								new ResourceSize(R.raw.denominator2), 1000),
						new LessonStep(new PartitionShape(new Fraction(1, 1), Color.BLACK),
								new ResourceSize(R.raw.denominator3)),
						new LessonStep(new PartitionShape(new Fraction(1, 3), Color.BLACK),
								new ResourceSize(R.raw.denominator4)),
						new LessonStep(new SplitBarIndicator(new Fraction(1, 3), Color.BLACK,
								false), new ResourceSize(R.raw.denominator5)),
						new LessonStep(new SplitBarIndicator(new Fraction(1, 3), Color.BLACK,
								true), new ResourceSize(R.raw.denominator6),
								1000),
						new LessonStep(new TickScale(new Fraction(1, 4), 4, 0, 1, new int[] {
								1, 2, 3 }), new ResourceSize(R.raw.denominator7)),
						new LessonStep(new TickScale(new Fraction(1, 4), 4, 0, 1, null),
								new ResourceSize(R.raw.denominator8)),
						new LessonStep(new LoopTickScale(new Fraction(1, 4), 4, 0, 1, true,
								false), new ResourceSize(R.raw.denominator9)),
						new LessonStep(new LoopTickScale(new Fraction(1, 4), 4, 0, 1, true,
								true), new ResourceSize(R.raw.denominator10),
								1000) }, null);
		// Twenty entries, so getActivityCount returns 20. Several entries keep their main fraction
		// inside the array passed beside it. RatioQuestion has 1/4 at index 0, BarQuestion 1/4 at
		// index 2 and CaneQuestion 1/3 at index 2. The two SetPartQuestions share the same six
		// MarkedFractions and find 1/4 at index 4 and 1/3 at index 1. Each ExampleQuestion gives
		// Round two widget arrays holding the same fractions in the same order, bars first. The
		// ListQuestions compile because FractionParts is a subtype of Fraction. Each MultiQuestion
		// takes two three-element arrays that differ in one slot: index 1, then index 0.
		activities = new Activity[] {
				new MixQuestion(new CircleDivisionEditor(new Fraction(1, 3)),
						"Split the circle into 3 equal parts", null),
				new MixQuestion(new TriangleDivisionEditor(new Fraction(1, 5)),
						"Split the shape into 5 equal parts", null),
				new LabelQuestion(new TouchPartitionShape(new Fraction(1, 4)),
						"Color one-fourth of the circle", null),
				new LabelQuestion(new TouchRectShape(new Fraction(1, 6)),
						"Color one-sixth of the rectangle", null),
				new RatioQuestion(1, 4, 1, R.drawable.redribbon,
						new Fraction[] { new Fraction(1, 4), new Fraction(1, 2),
								new Fraction(1, 3), new Fraction(1, 5) },
						"How long is the ribbon? Open the tape to measure.", null),
				new GroupQuestion(2, 0, 1, new Fraction[] {
						new Fraction(1, 4), new Fraction(1, 3),
						new Fraction(1, 2) }, "Hang the right clothes on the pin.", null),
				new ExampleQuestion(
						new Round(new FractionWidget[] { new BarRenderer(new Fraction(1, 3)),
								new BarRenderer(new Fraction(1, 5)),
								new BarRenderer(new Fraction(1, 7)), },
								new FractionWidget[] {
										new TrianglePartition(new Fraction(1, 3)),
										new TrianglePartition(new Fraction(1, 5)),
										new TrianglePartition(new Fraction(1, 7)), }), null),
				new ExampleQuestion(
						new Round(new FractionWidget[] { new BarRenderer(new Fraction(1, 2)),
								new BarRenderer(new Fraction(1, 3)),
								new BarRenderer(new Fraction(1, 6)), },
								new FractionWidget[] {
										new CirclePartition(new Fraction(1, 2), 6),
										new CirclePartition(new Fraction(1, 3), 6),
										new CirclePartition(new Fraction(1, 6), 6), }), null),
				new BarQuestion(new Fraction(1, 4), 4,
						new Fraction[] { new Fraction(1, 5), new Fraction(1, 6),
								new Fraction(1, 4) },
						"Split and share a chocolate bar among four kids equally. How much did each kid get?", null),
				new CaneQuestion(new Fraction(1, 3), 3,
						new Fraction[] { new Fraction(1, 5), new Fraction(1, 1),
								new Fraction(1, 3) },
						"Split and share a sugar-cane among three elephants equally. How much did each elephant get?", null),
				new FractionQuestion(new Fraction(1, 10),
						"Feed the monkey one-tenth of the pie.", null),
				new ChoiceQuestion(new Fraction(1, 6),
						"Measure one-sixth of a cup of milk.", null, 1),
				new SetPartQuestion(
						new Fraction(1, 4),
						new MarkedFraction[] { new MarkedFraction(1, 5), new MarkedFraction(1, 3),
								new MarkedFraction(1, 2), new MarkedFraction(1, 1),
								new MarkedFraction(1, 4), new MarkedFraction(1, 6) },
						2, "Add one-fourth cup of flour into the bowl.", null),
				new SetPartQuestion(
						new Fraction(1, 3),
						new MarkedFraction[] { new MarkedFraction(1, 5), new MarkedFraction(1, 3),
								new MarkedFraction(1, 2), new MarkedFraction(1, 1),
								new MarkedFraction(1, 4), new MarkedFraction(1, 6) },
						1, "Add one-third tbsp of sugar into the bowl.", null),
				new PartQuestion(new Fraction(1, 8),
						"Set the timer to one-eighth of total time.", null),
				new SingleQuestion(
						new Fraction(1, 12),
						"Decorate one-twelfth of a tray of cupcakes with strawberry icing.",
						null),

				new ListQuestion(
						new Fraction[] { new FractionParts(1, 5), new FractionParts(1, 6),
								new FractionParts(1, 4), },
						"Spin the wheel most likely to win. Landing on Green wins.", null),
				new ListQuestion(
						new Fraction[] { new FractionParts(1, 9), new FractionParts(1, 10),
								new FractionParts(1, 11), },
						"Spin the wheel most likely to win. Landing on Green wins.", null),
				new MultiQuestion(new Fraction[] { new Fraction(1, 6), new Fraction(1, 3),
						new Fraction(1, 6), }, new Fraction[] { new Fraction(1, 6),
						new Fraction(1, 6), new Fraction(1, 6), }, 0.05f,
						"One of the weights has the wrong label. Test by putting a weight on each side the scale. "
								+ "Give it to Annie to fix.",
						null),
				new MultiQuestion(new Fraction[] { new Fraction(1, 5), new Fraction(1, 3),
						new Fraction(1, 4), }, new Fraction[] { new Fraction(1, 2),
						new Fraction(1, 3), new Fraction(1, 4), }, 0.05f,
						"One of the weights has the wrong label. Test by putting a weight on each side the scale. "
								+ "Give it to Annie to fix.", null) };
	}

}
