/*
 * Serializable holder for one category: its id, title and list of text strings.
 */
package landeVo.newlatest20161718.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Cateogy implements Serializable {

    private static final long serialVersionUID = 1256119035853546265L;

    public String id;

    public String title;

    public ArrayList<String> texts = new ArrayList<String>();

}
