/*
 * Decides whether version strings fall inside supported version sets. A Version is a one-letter
 * component code followed by major.minor.revision, as in "A1.2.3". A VersionRange is either a
 * single version or a "min-max" pair with either end left open, and a VersionSet is a
 * comma-separated list of ranges. Parsing throws IllegalArgumentException on malformed text, and
 * comparison throws when two versions carry different component letters. Callers either propagate
 * that or, as isFeatureSupported does, turn it into false.
 */
package com.taldavo.android.member.util;

import com.taldavo.android.member.entities.MemberAppData;

import java.util.ArrayList;
import java.util.List;

/**
 * Version utils
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * leftSide is parsed as a single version and rightSide as a version set; malformed input in
     * either throws.
     */
    public static boolean isVersionSupportedBySet(String leftSide, String rightSide) {
        return new VersionSet(rightSide).contains(new Version(leftSide));
    }

    /**
     * Determine if our app's version is compatible with a pair of reciprocal client/server version sets.
     *
     * @param appVersionText    The full version string of our app
     * @param minApiVersionText The version set that the server app's version must belong to
     * @param appliVersionText  The full version string of the server app
     * @param maxApiVersionText The version set that our app's version must belong to
     * @return true if each version is contained in the corresponding set
     */
    public static boolean areVersionsCompatible(String appVersionText, String minApiVersionText, String appliVersionText, String maxApiVersionText)
            throws IllegalArgumentException {
        // All four strings are parsed before either check, so any malformed one throws even when
        // the other check would already fail.
        Version appVersion = new Version(appVersionText);
        Version appliVersion = new Version(appliVersionText);
        VersionSet minApiVersion = new VersionSet(minApiVersionText);
        VersionSet maxApiVersion = new VersionSet(maxApiVersionText);
        return minApiVersion.contains(appliVersion) && maxApiVersion.contains(appVersion);
    }


    public static boolean isFeatureSupported(VersionSet version) {
        try {
            // Any runtime failure, whether from reading the installed version, parsing it or
            // comparing it, is reported as unsupported.
            String appliVersionText = MemberAppData.getInstance().getInstallationConfiguration().getVersion();
            return version.contains(new Version(appliVersionText));
        } catch (RuntimeException ignore) {
        }
        return false;
    }


    static enum VersionComponent {
        ONLINE_CARE('O'),
        UMBRELLA('U'),
        IOS('I'),
        ANDROID('A'),
        CLIENT('C');

        private final char code;

        private VersionComponent(char code) {
            this.code = code;
        }

        /**
         * Looks up a component by its letter; an unknown letter throws.
         */
        static VersionComponent valueOf(char code) {
            for (VersionComponent component : values()) {
                if (component.code == code) {
                    return component;
                }
            }
            throw new IllegalArgumentException("Bad code '" + code + "'");
        }
    }


    final static class Version implements Comparable<Version> {

        private final VersionComponent component;
        private int major;
        private int minor;
        private int revision;

        Version(VersionComponent component, int major, int minor, int revision) {
            this.component = component;
            this.major = major;
            this.minor = minor;
            this.revision = revision;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Version) {
                Version version = (Version) obj;
                return component == version.component && major == version.major && minor == version.minor && revision == version.revision;
            }
            return false;
        }

        public VersionComponent getComponent() {
            return component;
        }

        @Override
        public int hashCode() {
            // Mixes all four fields, so versions that are equal under equals hash alike.
            return component.hashCode() ^ (major << 24) ^ (minor << 16) ^ (revision << 8);
        }

        @Override
        public String toString() {
            // The leading empty string makes the char concatenate as text instead of adding
            // numerically to major, giving strings like "A1.2.3".
            return "" + component.code + major + "." + minor + "." + revision;
        }

        @Override
        public int compareTo(Version version) {
            // Compares numerically, field by field, so A1.10.0 ranks above A1.9.5 even though "10"
            // sorts before "9" as text.
            if (component != version.component) {
                throw new IllegalArgumentException("Incompatible version components");
            }
            if (major < version.major) {
                return -1;
            }
            if (major > version.major) {
                return 1;
            }
            if (minor < version.minor) {
                return -1;
            }
            if (minor > version.minor) {
                return 1;
            }
            if (revision < version.revision) {
                return -1;
            }
            if (revision > version.revision) {
                return 1;
            }
            return 0;
        }

        Version(String versionString) {
            // Six characters is the shortest well-formed string, one letter plus "0.0.0"; shorter
            // input fails before parsing.
            if (versionString == null || versionString.length() < 6) {
                throw new IllegalArgumentException("Invalid version string \"" + versionString + "\"");
            }
            component = VersionComponent.valueOf(versionString.charAt(0));
            String[] subvalues = versionString.substring(1).split("\\.");
            if (subvalues.length != 3) {
                throw new IllegalArgumentException("Invalid version string \"" + versionString + "\"");
            }
            try {
                major = Integer.parseInt(subvalues[0]);
            } catch (NumberFormatException ignore) {
                throw new IllegalArgumentException("Invalid version string \"" + versionString + "\"");
            }
            try {
                minor = Integer.parseInt(subvalues[1]);
            } catch (NumberFormatException ignore) {
                throw new IllegalArgumentException("Invalid version string \"" + versionString + "\"");
            }
            try {
                revision = Integer.parseInt(subvalues[2]);
            } catch (NumberFormatException ignore) {
                throw new IllegalArgumentException("Invalid version string \"" + versionString + "\"");
            }
        }
    }


    final static class VersionRange {

        private final Version min;
        private final Version max;

        VersionRange(Version min, Version max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Both ends are inclusive, and a null end is unbounded. So "-A2.0.0" contains A1.0.0 and
         * A2.0.0, while "A1.0.0-" contains everything from A1.0.0 up.
         */
        boolean contains(Version version) {
            if (min == null) {
                return max.compareTo(version) >= 0;
            }
            if (max == null) {
                return min.compareTo(version) <= 0;
            }
            return min.compareTo(version) <= 0 && max.compareTo(version) >= 0;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Prints a single-version range without a dash and leaves missing ends blank,
            // mirroring the forms the string constructor accepts.
            if (min != null && max != null && min.equals(max)) {
                sb.append(min.toString());
            } else {
                if (min != null) {
                    sb.append(min.toString());
                }
                sb.append('-');
                if (max != null) {
                    sb.append(max.toString());
                }
            }
            return sb.toString();
        }

        VersionRange(String rangeString) {
            // Splits at the first dash, and an empty side becomes an open end. A lone "-" throws,
            // and text without a dash makes min and max the same version.
            int ix = rangeString.indexOf('-');
            if (ix >= 0) {
                String minVal = rangeString.substring(0, ix);
                String maxVal = rangeString.substring(ix + 1);
                min = (minVal.length() == 0) ? null : new Version(minVal);
                max = (maxVal.length() == 0) ? null : new Version(maxVal);
                if (min == null && max == null) {
                    throw new IllegalArgumentException("Bad version range \"" + rangeString + "\"");
                }
            } else {
                min = new Version(rangeString);
                max = min;
            }
        }
    }


    final static class VersionSet {

        private final List<VersionRange> ranges = new ArrayList<VersionRange>();

        VersionSet(String supportedVersions) {
            // The length check applies to the whole list, so each range is checked separately by
            // its own parsing.
            if (supportedVersions == null || supportedVersions.length() < 6) {
                throw new IllegalArgumentException("Bad version set string \"" + supportedVersions + "\"");
            }
            // String.split drops trailing empty pieces, so "A1.0.0," parses as one range, while an
            // empty piece in the middle, as in "A1.0.0,,A2.0.0", throws.
            for (String rangeString : supportedVersions.split("\\,")) {
                ranges.add(new VersionRange(rangeString));
            }
        }

        /**
         * A version is in the set when any range holds it. Ranges are tried in order, and reaching
         * a range with a different component letter throws.
         */
        boolean contains(Version version) {
            for (VersionRange range : ranges) {
                if (range.contains(version)) {
                    return true;
                }
            }
            return false;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (VersionRange range : ranges) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(range.toString());
            }
            return sb.toString();
        }
    }
}
