package com.taldavo.android.member.entities.member;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

/**
 * Entity representing a member's consumer record.
 *
 */
@SuppressWarnings({"PMD.BeanMembersShouldSerialize"})
public class Consumer extends AbsEntity {

    public static final AbsParcelableEntity.AbsParcelableCreator<Consumer> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(Consumer.class);

    @a_2
    protected String firstName;
    @a_2
    protected String middleName;
    @a_2
    protected String middleInitial;
    @a_2
    protected String lastName;
    @a_2
    protected String fullName;
    @a_2
    protected String governmentId;
    @a_2
    @c_2("dob")
    private long dob;
    @a_2
    @c_2("genderIdentity")
    private GenderIdentity genderIdentity;
    @a_2
    @c_2("genderEnum")
    private String gender;
    @a_2
    private String phone;
    @a_2
    private String email;
    @a_2
    private ConsumerAddress address;

    public ConsumerAddress getAddress() {
        return address;
    }

    public long getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    @NonNull
    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public GenderIdentity getGenderIdentity() {
        return genderIdentity;
    }

    public String getGovernmentId() {
        return governmentId;
    }

    @NonNull
    public String getLastName() {
        return lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getPhoneNumber() {
        return phone;
    }
}
