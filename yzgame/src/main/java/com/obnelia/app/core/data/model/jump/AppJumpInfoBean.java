/*
 * Adds a public pic field to the base jump target; the constructor leaves it null.
 */
package com.obnelia.app.core.data.model.jump;

import java.util.Map;

public class AppJumpInfoBean extends AppBaseJumpInfoBean {

    public String pic;

    public AppJumpInfoBean(String page_type, Map<String, String> param) {
        super(page_type, param);
    }

    public String getPic() {
        return pic;
    }
}
