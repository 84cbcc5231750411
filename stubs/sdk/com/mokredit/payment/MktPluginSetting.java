// Stand-in for mo9's payment SDK (not the real SDK), compile-only: nothing calls it.
package com.mokredit.payment;

import java.io.Serializable;

public class MktPluginSetting implements Serializable {
	public MktPluginSetting(String setting) {
	}
}
