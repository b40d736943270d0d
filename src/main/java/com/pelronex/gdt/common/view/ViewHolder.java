/*
 * Package-private holder that carries a single TextView reference for code in this package.
 */
package com.pelronex.gdt.common.view;

import android.widget.TextView;

class ViewHolder {
	TextView textView;
}
