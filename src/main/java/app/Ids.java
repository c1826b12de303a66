package app;

import com.belrora.dueletrando.R;

// View ids, under the names the dialogs use
public class Ids {
    public static final int btn_yes = R.id.btn_yes;
    public static final int btn_no = R.id.btn_no;
}
