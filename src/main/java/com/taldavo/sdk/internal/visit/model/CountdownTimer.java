/*
 * Holds the text and flags for a visit countdown display. updateTimeRemaining recomputes the
 * formatted time and the expiring-soon flag from a millisecond count, and visibility is set
 * separately.
 */
package com.taldavo.sdk.internal.visit.model;

import java.util.concurrent.TimeUnit;

/**
 * Used for disseminating countdown status.
 */
public class CountdownTimer {
    
    /**
     * Five minutes, 300000 ms; below it the countdown counts as expiring soon.
     */
    private static final long EXPIRING_SOON_MS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
    public static final long ONE_SECOND_MS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS);
    
    private String timeRemaining;
    private boolean visible;
    private boolean expiringSoon;
    
    public CountdownTimer(boolean visible) {
        this.visible = visible;
    }
    
    /**
     * Example: 3725000 ms gives 3725 s, 62 min, 5 s, 1 h, 2 min, so "1:02:05"; 65000 ms has no
     * hours and gives "1:05". expiringSoon is true strictly below 300000 ms.
     */
    public void updateTimeRemaining(long millisUntilFinished) {
        long secondsTotal = millisUntilFinished / 1000;
        long minutesTotal = secondsTotal / 60;
        long seconds = secondsTotal % 60;
        long hours = minutesTotal / 60;
        long mins = minutesTotal % 60;
        String hoursStr = hours > 0 ? hours + ":" + String.format("%02d", mins) : String.valueOf(mins);
        String secsStr = String.format("%02d", seconds);
        timeRemaining = hoursStr + ':' + secsStr;
        expiringSoon = millisUntilFinished < EXPIRING_SOON_MS;
    }
    
    public boolean isExpiringSoon() {
        return expiringSoon;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    @Override
    public String toString() {
        return "TimerData{" + "timeRemaining='" + timeRemaining + '\'' + ", visible=" + visible + ", expiringSoon=" + expiringSoon
                + '}';
    }
    
    public String getTimeRemaining() {
        return timeRemaining;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
