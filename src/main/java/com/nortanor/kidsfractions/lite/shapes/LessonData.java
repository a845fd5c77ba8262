/*
 * Holds a lesson's title, its ordered steps and its sound clips, and serves as the factory for the
 * scene that runs the lesson. The LessonRunner it creates does not receive this instance; the
 * runner finds its LessonData through the host's lesson definition.
 */
package com.nortanor.kidsfractions.lite.shapes;

import com.nortanor.framework.Host;
import com.nortanor.app.SceneFactory;
import com.nortanor.multithread.Scene;
import com.nortanor.util.SoundClip;

public class LessonData implements SceneFactory {
    public LessonStep[] steps;
    public SoundClip[] tracks;
    public String name;

    public LessonData(String name, LessonStep[] steps, SoundClip[] tracks) {
        this.name = name;
        this.steps = steps;
        this.tracks = tracks;
    }

    @Override
    public Scene createScene(Host host) {
        return new LessonRunner(host);
    }
}
