/*
 * Configures one fraction topic by filling three fields inherited from BaseExercise: the topic id,
 * a six-step guided lesson and an array of twenty questions. Every value is built in the
 * constructor from literal fractions, shape widgets and prompt strings, so changing the lesson
 * means editing these literals. Each lesson step pairs a drawing with a raw resource numbered one
 * to six in step order.
 */
package com.nortanor.kidsfractions.lite.lessons;

import com.nortanor.base.Question;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.problems.BarQuestion;
import com.nortanor.kidsfractions.lite.problems.CaneQuestion;
import com.nortanor.kidsfractions.lite.problems.ChoiceQuestion;
import com.nortanor.kidsfractions.lite.problems.ExampleQuestion;
import com.nortanor.kidsfractions.lite.problems.FractionQuestion;
import com.nortanor.kidsfractions.lite.problems.GroupQuestion;
import com.nortanor.kidsfractions.lite.problems.LabelQuestion;
import com.nortanor.kidsfractions.lite.problems.ListQuestion;
import com.nortanor.kidsfractions.lite.problems.MixQuestion;
import com.nortanor.kidsfractions.lite.problems.PartQuestion;
import com.nortanor.kidsfractions.lite.problems.RatioQuestion;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.FractionParts;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.model.Round;
import com.nortanor.kidsfractions.lite.partition.RadialPolygonShape;
import com.nortanor.kidsfractions.lite.partition.RectGridShape;
import com.nortanor.kidsfractions.lite.partition.TriangleStripShape;
import com.nortanor.kidsfractions.lite.partition.TrianglePartition;
import com.nortanor.kidsfractions.lite.partition.FractionPiece;
import com.nortanor.kidsfractions.lite.partition.RepeatedPolygonShape;
import com.nortanor.kidsfractions.lite.partition.RowShape;
import com.nortanor.kidsfractions.lite.partition.RadialShape;
import com.nortanor.kidsfractions.lite.partition.GridShape;
import com.nortanor.kidsfractions.lite.partition.PieShape;
import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.shapes.CrossMark;
import com.nortanor.kidsfractions.lite.shapes.DashedArrow;
import com.nortanor.kidsfractions.lite.shapes.DashedTickScale;
import com.nortanor.kidsfractions.lite.shapes.LessonData;
import com.nortanor.kidsfractions.lite.shapes.LessonStep;
import com.nortanor.kidsfractions.lite.Lesson;

/**
 * Declares no fields or methods beyond its constructor; it only supplies data for BaseExercise to
 * act on.
 */
public class UnequalPartsLesson extends BaseExercise {

	/**
	 * Both the lesson and the question array are created here rather than in static fields, so
	 * each new instance gets its own objects.
	 */
	public UnequalPartsLesson() {
		// super() runs first, so the assignments below replace any values the BaseExercise
		// constructor gives these fields.
		super();
		topic = Lesson.unequalparts;
		// The four DashedArrow steps all use one-third and colour -3407617. They differ in the
		// boolean, which is false only on the first, and in the overlay: none, a CrossMark at
		// one-half, then a BarRenderer of one-third. The two DashedTickScale steps use
		// three-fourths, first with a CrossMark at two-thirds and then with a BarRenderer of
		// three-fourths. The steps that end in a BarRenderer, the fourth and sixth, also pass
		// 1000.
		defaultActivity = new LessonData("Unequal Parts", new LessonStep[]{
				new LessonStep(new DashedArrow(new Fraction(1, 3), null, -3407617, false), new ResourceSize(R.raw.unequalparts1)),
				new LessonStep(new DashedArrow(new Fraction(1, 3), null, -3407617, true), new ResourceSize(R.raw.unequalparts2)),
				new LessonStep(new DashedArrow(new Fraction(1, 3), new CrossMark(new Fraction(1, 2)), -3407617, true), new ResourceSize(R.raw.unequalparts3)),
				new LessonStep(new DashedArrow(new Fraction(1, 3), new BarRenderer(new Fraction(1, 3)), -3407617, true), new ResourceSize(R.raw.unequalparts4), 1000),
				new LessonStep(new DashedTickScale(new Fraction(3, 4), new CrossMark(new Fraction(2, 3)), 4, 0, 1, new int[]{1}, false), new ResourceSize(R.raw.unequalparts5)),
				new LessonStep(new DashedTickScale(new Fraction(3, 4), new BarRenderer(new Fraction(3, 4)), 4, 0, 1, new int[]{1}, true), new ResourceSize(R.raw.unequalparts6), 1000)}, null);
		// Each ExampleQuestion's Round pairs three BarRenderers with three shapes holding the same
		// fractions in the same order; e.g. bars 2/4, 2/6, 2/8 go with grids 2/4, 2/6, 2/8.
		// BarQuestion and CaneQuestion list their own fraction first among the choices: 2/8 for
		// four kids and 2/6 for three elephants. In the wheel ListQuestions, 1/4, 1/5, 1/6 and
		// 8/16, 8/17, 8/18 share a numerator, so the first is largest, while 8/16, 9/16, 10/16
		// share a denominator, so the last is largest.
		activities = new Question[] {
				// 2/6
				new LabelQuestion(new RadialPolygonShape(new Fraction(2, 6), 6, 1),
						"Color two-sixths of the rectangle", null),
				// 3/8
				new LabelQuestion(new RectGridShape(new Fraction(3, 8), 2),
						"Color three-eighths of the rectangle", null),
				// 3/5
				new LabelQuestion(new TriangleStripShape(new Fraction(3, 5), 2),
						"Color three-fifths of the shape", null),
				// 1/3 circle
				new MixQuestion(new FractionPiece(new Fraction(1, 3), 1),
						"Draw two lines to show one-third of the circle", null),
				// 2/5 of the polygon
				new MixQuestion(new RepeatedPolygonShape(new Fraction(2, 5), 5, 2),
						"Draw two lines to show two-fifths of the polygon", null),
				// radial
				new ExampleQuestion(new Round(new FractionWidget[]{
						new BarRenderer(new Fraction(2, 5)),
						new BarRenderer(new Fraction(3, 5)),
						new BarRenderer(new Fraction(4, 5))},
						new FractionWidget[]{
						new RadialShape(new Fraction(2, 5), 5, 1),
						new RadialShape(new Fraction(3, 5), 5, 2),
						new RadialShape(new Fraction(4, 5), 5, 2)}),
						null),
				new ExampleQuestion(new Round(new FractionWidget[]{
						new BarRenderer(new Fraction(2, 4)),
						new BarRenderer(new Fraction(2, 6)),
						new BarRenderer(new Fraction(2, 8))},
						new FractionWidget[]{
						new GridShape(new Fraction(2, 4), 0),
						new GridShape(new Fraction(2, 6), 2),
						new GridShape(new Fraction(2, 8), 4)}),
						null),
				// ruler
				new RatioQuestion(1, 4, 3, R.drawable.greenfeather, new int[]{2}, new Fraction[]{
						new Fraction(3, 4), new Fraction(2, 3), new Fraction(1, 2), new Fraction(4, 5)}, "How long is the feather? Open the tape to measure.", null),
				new GroupQuestion(3, 0, 1, 0, new Fraction[]{
						new Fraction(3, 4), new Fraction(2, 3), new Fraction(1, 2)}, "Hang the right clothes on the pin.", null),
		        // 3/8 pie
				new FractionQuestion(new Fraction(3, 8), 3, "Feed the monkey three-eighths of the pie.", null),
                // 5/8 pie
				new FractionQuestion(new Fraction(5, 8), 3, "Feed the monkey five-eighths of the pie.", null),
				// 1/4 cup
				new ChoiceQuestion(new Fraction(1, 4), 3, "Measure one-fourth of a cup of milk.", null, 1),
				// 4/6 timer
				new PartQuestion(new Fraction(4, 6), 1, "Set the timer to four-sixth of total time.", null),
				// Bar: 2/8 eq slices
				new BarQuestion(new Fraction(2, 8), 4, 2, new Fraction[]{
						new Fraction(2, 8), new Fraction(2, 4), new Fraction(2, 6)}, "Split and share a chocolate bar among four kids equally. How much did each kid get?", null),
				new CaneQuestion(new Fraction(2, 6), 3, 0, new Fraction[]{
						new Fraction(2, 6), new Fraction(3, 6), new Fraction(2, 5)}, "Split and share a sugar-cane among three elephants equally. How much did each elephant get?", null),

				new ExampleQuestion(new Round(new FractionWidget[]{
						new BarRenderer(new Fraction(1, 4)),
						new BarRenderer(new Fraction(2, 4)),
						new BarRenderer(new Fraction(3, 4))},
						new FractionWidget[]{
						new TrianglePartition(new Fraction(1, 4)),
						new RowShape(new Fraction(2, 4), 1),
						new RowShape(new Fraction(3, 4), 1)}),
						null),
				new ExampleQuestion(new Round(new FractionWidget[]{
						new BarRenderer(new Fraction(2, 3)),
						new BarRenderer(new Fraction(3, 4)),
						new BarRenderer(new Fraction(4, 5))},
						new FractionWidget[]{
						new PieShape(new Fraction(2, 3)),
						new PieShape(new Fraction(3, 4)),
						new PieShape(new Fraction(4, 5))}),
						null),
				// wheels
				new ListQuestion(new Fraction[]{
						new FractionParts(1, 4, new int[]{}),
						new FractionParts(1, 5, new int[]{2}),
						new FractionParts(1, 6, new int[]{2, 4})},
						"Spin the wheel most likely to win. Landing on Green wins.", null),
				// wheels
				new ListQuestion(new Fraction[]{
						new FractionParts(8, 16, new int[]{}),
						new FractionParts(8, 17, new int[]{11}),
						new FractionParts(8, 18, new int[]{10, 14})},
						"Spin the wheel most likely to win. Landing on Green wins.", null),

				// wheels
				new ListQuestion(new Fraction[]{
						new FractionParts(8, 16, new int[]{}),
						new FractionParts(9, 16, new int[]{3}),
						new FractionParts(10, 16, new int[]{2, 6})},
						"Spin the wheel most likely to win. Landing on Green wins.", null),


		};
	}
}
