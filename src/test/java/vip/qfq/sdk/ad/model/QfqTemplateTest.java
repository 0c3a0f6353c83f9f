/*
 * Round-trips a QfqTemplate that holds a bottom navigation list through Java serialization and
 * checks that the default index of 2 survives.
 */
package vip.qfq.sdk.ad.model;

import static org.junit.Assert.assertEquals;

import java.io.*;

import org.junit.Test;

public class QfqTemplateTest {

    @Test
    public void templateWithBottomNavigationSerializes() throws Exception {
        QfqTemplate template = new QfqTemplate();
        // BottomNavigationList is an inner class, so it is built from the template. Serializing it
        // also writes its link to that template.
        QfqTemplate.BottomNavigationList navigation = template.new BottomNavigationList();
        navigation.setDefaultIndex(2);
        template.setBottomNavigationList(navigation);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(template);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, ((QfqTemplate) copy).getBottomNavigationList().getDefaultIndex());
    }
}
