/*
 * The host type GameScene casts its Host to; it adds no members.
 */
package com.nortanor.kidsfractions.lite;

public interface LessonScreen extends GameActivity {}
