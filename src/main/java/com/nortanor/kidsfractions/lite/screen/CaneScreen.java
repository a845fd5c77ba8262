/*
 * Lays out and paints one cane-sharing level built from a CaneQuestion. setup builds a SlotBoard
 * over the cane area, a KidRow of elephants, one LabeledButton per answer label, a title and a
 * fading instruction, and stores them in fields inherited from GameScreen. draw fills the
 * background and then lets the base class paint those parts on top. Positions come from a 480 by
 * 320 design area, scaled by scale and centred on the screen.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.display.FadingLabel;
import com.nortanor.kidsfractions.lite.display.KidRow;
import com.nortanor.kidsfractions.lite.display.LabeledButton;
import com.nortanor.kidsfractions.lite.display.SlotBoard;
import com.nortanor.kidsfractions.lite.display.StarRow;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.problems.CaneQuestion;

public class CaneScreen extends GameScreen {

    public CaneScreen(Host h) {
        super(h);
    }

    @Override
    public void draw(float dt, Canvas c) {
        // The fill is painted first so the base class draws its parts over it; moving it after
        // super.draw would cover everything.
        c.drawColor(0xFF16502D);
        super.draw(dt, c);
    }

    @Override
    protected void setup() {
        CaneQuestion level = (CaneQuestion) this.level;
        Resources r = host.getContext().getResources();
        // cx and cy centre the scaled 480 by 320 area; on an 800 by 480 screen at scale 1, cx =
        // 160 and cy = 80.
        float cx = (screenWidth-480f*scale)/2f;
        float cy = (screenHeight-320f*scale)/2f;

        int cw=(int)(100f*scale);
        Bitmap cane = BitmapLoader.load(r, R.drawable.cane, cw/4, cw);
        Bitmap caneGone = BitmapLoader.load(r, R.drawable.canegone, cw/4, cw);

        // The hit area starts at the screen's left edge, not at cx, and ends at cx+150*scale.
        hitTester = new SlotBoard(cane, caneGone,
                level.model,
                level.elephants,
                level.leftSlot,
                level.rightSlot,
                new RectF(0f, 50f*scale+cy, 150f*scale+cx, 250f*scale+cy),
                scale);

        board = new KidRow(
                new RectF(cx+180f*scale, cy+50f*scale, cx+480f*scale, cy+260f*scale),
                              level.elephants, scale);

        cw=(int)(100f*scale);
        // Fewer elephants get bigger pictures: one gets 200*scale, two get 150*scale, and any
        // other count keeps 100*scale.
        if (level.elephants == 1) {
                cw=(int)(200f*scale);
        } else if (level.elephants == 2) {
                cw=(int)(150f*scale);
        }
        Bitmap elephant = BitmapLoader.load(r, R.drawable.elephant, cw, cw);
        Bitmap sadElephant = BitmapLoader.load(r, R.drawable.sadelephant, cw, cw);
        // Every row shares the same two bitmaps, with index 0 the normal elephant and index 1 the
        // sad one.
        Bitmap[][] elephantBitmaps = new Bitmap[level.elephants][2];
        for (int i=0; i < level.elephants; i++) {
                elephantBitmaps[i][0] = elephant;
            elephantBitmaps[i][1] = sadElephant;
        }

        board.setPieces(elephantBitmaps, cane, StarRow.class);

        cw=(int)(50f*scale);
        float gap = scale*20f;
        // dx spreads the buttons over the screen width less a gap on each side; at width 800,
        // scale 1 and three labels, dx = 760/3 ≈ 253.3, so button 1 starts at cx+20+253.3.
        float dx = (screenWidth-2f*gap)/(float)level.labels.length;

        pieces = new LabeledButton[level.labels.length];
        for (int i=0; i < pieces.length; i++) {
           pieces[i] = new LabeledButton(level.labels[i], "", level.suffix);
           RectF buttonBox = new RectF(cx+gap+i*dx, screenHeight-10f*scale-cw,
                    cx+gap+i*dx+cw, screenHeight-10f*scale);
           pieces[i].setBounds(buttonBox, scale);
        }

        hint = new TextLabel(level.name,
            new RectF(55f*scale, 0f, screenWidth-55f*scale, 50f*scale), scale);

        feedback = new FadingLabel(
                "Split cane before sharing. No more than 6 pieces per elephant.",
                new RectF(100f*scale, screenHeight-160f*scale, screenWidth-100f*scale, screenHeight-130f*scale), scale);
    }
}
