package com.nortanor.multithread;

/**
 * What a render view runs.
 */
public interface Task {
}
