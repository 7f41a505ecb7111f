/*
 * Contract for building a Mail from a properties file and sending it, passed in directly or stored
 * first through setMail.
 */
package com.dorbelia.email;

import java.io.File;

public interface Postman {
    Mail load(File properties);

    boolean send(Mail mail);

    void setMail(Mail mail);

    boolean send();

    Mail getMail();
}
