package com.nortanor.core;

import com.nortanor.base.Question;

/**
 * A question that makes its scene.
 */
public interface SceneProvider extends Question {
}
