package com.taldavo.android.member.entities.enrollment;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * A rule a new password must follow, with the hint that tells it.
 */
public class PasswordHint extends AbsParcelableEntity {

    public static final AbsParcelableCreator<PasswordHint> CREATOR = new AbsParcelableCreator<>(PasswordHint.class);

    private String text;
    private String regex;

    /**
     * @return the regular expression a password following the rule matches
     */
    public String getRegex() {
        // May be null if never set; a malformed pattern makes Pattern.compile throw
        // PatternSyntaxException, so compile it where that can be caught.
        return regex;
    }

    public String getText() {
        return text;
    }
}
