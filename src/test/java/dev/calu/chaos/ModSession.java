package dev.calu.chaos;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import standin.Launcher;

/** Loads the mod through the launcher before any test class, so the mixins are in place before a game class loads. */
public class ModSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Launcher.loadMod();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
