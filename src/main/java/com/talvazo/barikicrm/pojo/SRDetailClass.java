/*
 * Mutable record holding a user's numeric id and type plus a code and a name. Each field starts at
 * zero or an empty string, so a fresh instance has no nulls until a setter stores one.
 */
package com.talvazo.barikicrm.pojo;

public class SRDetailClass {
    int User_Id = 0;
    int User_Type = 0;
    String User_Code = "";
    String Name = "";

    public int getUser_Id() {
        return User_Id;
    }

    public void setUser_Id(int value) {
        User_Id = value;
    }

    public int getUser_Type() {
        return User_Type;
    }

    public void setUser_Type(int value) {
        User_Type = value;
    }

    public String getUser_Code() {
        return User_Code;
    }

    public void setUser_Code(String value) {
        User_Code = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        Name = value;
    }


}
