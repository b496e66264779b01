// Stands in for the Braze (Appboy) SDK's Gender enum, which no registry serves.
package com.appboy.enums;

public enum Gender {
    MALE,
    FEMALE
}
