/*
 * Declares a Realm library module made of exactly these five model classes.
 */
package com.selvara.rest3.realm.test;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, classes = {Basic.class, ToOneMaster.class, ToOneDetail.class, ToManyMaster.class, ToManyDetail.class})
public class TestModule{

}
