package com.ixrenia.bodrecognition.model;

import java.io.Serializable;

public class PayCheck implements Serializable {

    public String title;

    public String price;

}
