/*
 * Builds the numerator lesson: a six-step LessonData used as the default activity and twenty
 * questions that BaseExercise serves in array order. Numerators here run from 1 up to 12. Several
 * items hold the denominator fixed while the numerator changes, such as 2/5, 3/5 and 4/5. The
 * constructor sets topic, defaultActivity and activities, which BaseExercise needs before any
 * other call.
 */
package com.nortanor.kidsfractions.lite.lessons;

import com.nortanor.kidsfractions.lite.Lesson;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.partition.PartitionShape;
import com.nortanor.kidsfractions.lite.partition.TouchPathShape;
import com.nortanor.kidsfractions.lite.partition.TouchPolygonShape;
import com.nortanor.kidsfractions.lite.partition.TouchRectShape;
import com.nortanor.kidsfractions.lite.partition.RectPartition;
import com.nortanor.kidsfractions.lite.partition.TrianglePartition;
import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.shapes.HalfSplitShape;
import com.nortanor.kidsfractions.lite.shapes.LessonData;
import com.nortanor.kidsfractions.lite.shapes.LessonStep;
import com.nortanor.kidsfractions.lite.shapes.TopBitmapShape;
import com.nortanor.kidsfractions.lite.shapes.CurvedTickScale;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.model.Round;
import com.nortanor.kidsfractions.lite.model.MarkedFraction;
import com.nortanor.kidsfractions.lite.model.FractionParts;
import com.nortanor.kidsfractions.lite.problems.LabelQuestion;
import com.nortanor.kidsfractions.lite.problems.ExampleQuestion;
import com.nortanor.kidsfractions.lite.problems.GroupQuestion;
import com.nortanor.kidsfractions.lite.problems.BarQuestion;
import com.nortanor.kidsfractions.lite.problems.FractionQuestion;
import com.nortanor.kidsfractions.lite.problems.ChoiceQuestion;
import com.nortanor.kidsfractions.lite.problems.RatioQuestion;
import com.nortanor.kidsfractions.lite.problems.SetPartQuestion;
import com.nortanor.kidsfractions.lite.problems.PartQuestion;
import com.nortanor.kidsfractions.lite.problems.SingleQuestion;
import com.nortanor.kidsfractions.lite.problems.ListQuestion;
import com.nortanor.kidsfractions.lite.problems.MultiQuestion;
import com.nortanor.tutor.Activity;

/**
 * Inherits all behaviour from BaseExercise: positions 0 to 19 map to the entries below, and
 * isFinished reports true at 20. No entry is an ActivityRotator, so getCurrentActivity never
 * unwraps anything here.
 */
public class NumeratorExercise extends BaseExercise {

	/**
	 * All setup happens here. The inherited context stays null and position stays 0 until
	 * attachContext replaces position with the stored attempt count, so a new instance starts on
	 * the first LabelQuestion only if that count is 0.
	 */
	public NumeratorExercise() {
		// Every topic call in BaseExercise goes to Lesson.numerator.
		topic = Lesson.numerator;
		// Six LessonSteps in array order, paired with the raw resources numerator1 and numerator3
		// through numerator7; the fourth and sixth steps pass an extra 1000. The first four steps
		// use 2/3: a TopBitmapShape on its own, then three HalfSplitShapes. Two of these wrap a
		// BarRenderer, first with false and then with true, and the third wraps a TopBitmapShape.
		// All three share the int argument -16733696. The last two steps use 3/4 with
		// CurvedTickScale, wrapping a BarRenderer and then a TopBitmapShape.
		defaultActivity = new LessonData("Numerator",
				new LessonStep[] { new LessonStep(new TopBitmapShape(new Fraction(2, 3)),
						new ResourceSize(R.raw.numerator1)),
						new LessonStep(new HalfSplitShape(new Fraction(2, 3),
								new BarRenderer(new Fraction(2, 3)), -16733696, false),
								new ResourceSize(R.raw.numerator3)),
						new LessonStep(new HalfSplitShape(new Fraction(2, 3), new BarRenderer(
								new Fraction(2, 3)), -16733696, true), new ResourceSize(
								R.raw.numerator4)),
						new LessonStep(new HalfSplitShape(new Fraction(2, 3), new TopBitmapShape(
								new Fraction(2, 3)), -16733696, true), new ResourceSize(
								R.raw.numerator5), 1000),
						new LessonStep(new CurvedTickScale(new Fraction(3, 4), new BarRenderer(
								new Fraction(3, 4)), 4, 0, 1, null), new ResourceSize(
								R.raw.numerator6)),
						new LessonStep(new CurvedTickScale(new Fraction(3, 4), new TopBitmapShape(
								new Fraction(3, 4)), 4, 0, 1, null),
								new ResourceSize(R.raw.numerator7), 1000) }, null);
		// Twenty entries, so getActivityCount returns 20. Each of the three ExampleQuestions pairs
		// bars with partitions of the same fractions in the same order. The first uses 2/5, 3/5
		// and 4/5 with a fixed denominator, the second 2/4, 2/5 and 2/6 with a fixed numerator,
		// and the third a mix. SetPartQuestion keeps 2/3 at index 4 of its six MarkedFractions,
		// and BarQuestion keeps 2/6 at index 1 of the array beside it. The first MultiQuestion
		// uses a longer constructor taking 0.1f, null, 1, 1 and 2. Both MultiQuestions take two
		// arrays that differ only at index 2.
		activities = new Activity[] {
				new LabelQuestion(new TouchPathShape(new Fraction(2, 3)),
						"Color two-thirds of the shape", null),
				new LabelQuestion(new TouchPolygonShape(new Fraction(3, 5), 5),
						"Color three-fifths of the shape", null),
				new LabelQuestion(new TouchRectShape(new Fraction(5, 6)),
						"Color five-sixths of the rectangle", null),
				new RatioQuestion(1, 4, 3, R.drawable.orangepencil, new Fraction[] {
						new Fraction(3, 4), new Fraction(3, 5), new Fraction(1, 4),
						new Fraction(2, 4), },
						"How long is the pencil? Open the tape to measure.", null),
				new ExampleQuestion(
						new Round(new FractionWidget[] { new BarRenderer(new Fraction(2, 5)),
								new BarRenderer(new Fraction(3, 5)),
								new BarRenderer(new Fraction(4, 5)), },
								new FractionWidget[] { new PartitionShape(new Fraction(2, 5)),
										new PartitionShape(new Fraction(3, 5)),
										new PartitionShape(new Fraction(4, 5)), }), null),
				new ExampleQuestion(
						new Round(new FractionWidget[] { new BarRenderer(new Fraction(2, 4)),
								new BarRenderer(new Fraction(2, 5)),
								new BarRenderer(new Fraction(2, 6)), },
								new FractionWidget[] { new RectPartition(new Fraction(2, 4)),
										new RectPartition(new Fraction(2, 5)),
										new RectPartition(new Fraction(2, 6)), }), null),
				new ExampleQuestion(
						new Round(new FractionWidget[] { new BarRenderer(new Fraction(3, 5)),
								new BarRenderer(new Fraction(2, 3)),
								new BarRenderer(new Fraction(3, 4)), },
								new FractionWidget[] { new TrianglePartition(new Fraction(3, 5)),
										new TrianglePartition(new Fraction(2, 3)),
										new TrianglePartition(new Fraction(3, 4)), }), null),
				new GroupQuestion(4, 0, 1, new Fraction[] { new Fraction(2, 4),
						new Fraction(1, 4), new Fraction(3, 4), },
						"Hang the clothes on the number line.", null),
				new BarQuestion(new Fraction(2, 6), 3,
						new Fraction[] { new Fraction(2, 8), new Fraction(2, 6),
								new Fraction(3, 6) },
						"Split and share a chocolate bar among three kids equally. How much did each kid get?", null),
				new FractionQuestion(new Fraction(5, 8), "Feed the monkey five-eighths of the pie.",
						null),
				new ChoiceQuestion(new Fraction(3, 4),
						"Measure three-fourths of a cup of milk.", null, 1),
				new SetPartQuestion(
						new Fraction(2, 3),
						new MarkedFraction[] { new MarkedFraction(3, 4), new MarkedFraction(3, 2),
								new MarkedFraction(2, 5), new MarkedFraction(1, 3),
								new MarkedFraction(2, 3), new MarkedFraction(2, 4) },
						2, "Add two-third cup of flour into the bowl.", null),
				new ChoiceQuestion(new Fraction(2, 5), "Measure two-fifths of a cup of oil.", null,
						2),
				new PartQuestion(new Fraction(4, 12),
						"Set the timer to four-twelfths of total time.", null),
				new SingleQuestion(
						new Fraction(7, 10),
						"Decorate seven-tenths of a tray of cupcakes with strawberry icing.", null),
				new ListQuestion(
						new Fraction[] { new FractionParts(2, 6), new FractionParts(3, 6),
								new FractionParts(4, 6), },
						"Spin the wheel most likely to win. Landing on Green wins.", null),
				new ListQuestion(
						new Fraction[] { new FractionParts(10, 30), new FractionParts(11, 30),
								new FractionParts(12, 30), },
						"Spin the wheel most likely to win. Landing on Green wins.", null),
				new ListQuestion(
						new Fraction[] { new FractionParts(10, 20), new FractionParts(10, 21),
								new FractionParts(10, 22), },
						"Spin the wheel most likely to win. Landing on Green wins.", null),
				new MultiQuestion(new Fraction[] { new Fraction(2, 5), new Fraction(2, 5),
						new Fraction(2, 5), }, new Fraction[] { new Fraction(2, 5),
						new Fraction(2, 5), new Fraction(3, 5), }, 0.1f, null, 1, 1, 2,
						"One of the weights has the wrong label. Test by putting 1 weight on each side of the balance. "
								+ "Give it to Eddie to fix.", null),
				new MultiQuestion(new Fraction[] { new Fraction(5, 8), new Fraction(4, 8),
						new Fraction(6, 8), new Fraction(2, 8), }, new Fraction[] {
						new Fraction(5, 8), new Fraction(4, 8), new Fraction(3, 8),
						new Fraction(2, 8), }, 0.05f,
						"One of the weights has the wrong label. Test by putting 1 weight on each side of the balance. "
								+ "Give it to Annie to fix.", null) };
	}

}
