package com.nortanor.app;

import com.nortanor.base.Question;

/**
 * An activity that makes its scene.
 */
public interface SceneFactory extends Question {
}
