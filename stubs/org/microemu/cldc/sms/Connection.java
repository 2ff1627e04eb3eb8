package org.microemu.cldc.sms;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone network's SMS, behind MicroEmulator's Connector ("sms://number"); it
 * replaces the empty connection of microemu-jsr-120. Each text sent is written to standard output
 * as "SMS to <number>: <text>". When the system property sms.gateway names host:port, the text is
 * also delivered there, as the network delivers it to the owner of the number, sent from the
 * phone number in the system property sms.sender.
 */
public class Connection implements MessageConnection, ClosedConnection {

    /** The message type of a delivered text: sender, number, text. */
    public static final short SMS_DELIVER_REQ = 100;

    private String number;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.number = name.substring(name.indexOf("//") + 2);
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, "sms://" + number);
    }

    public Message newMessage(String type, String address) {
        Text text = new Text();
        text.setAddress(address);
        return text;
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("this phone receives no SMS");
    }

    public void send(Message message) throws IOException {
        String text = ((TextMessage) message).getPayloadText();
        System.out.println("SMS to " + number + ": " + text);
        String gateway = System.getProperty("sms.gateway");
        if (gateway != null) {
            int colon = gateway.lastIndexOf(':');
            Socket socket = new Socket(gateway.substring(0, colon), Integer.parseInt(gateway.substring(colon + 1)));
            try {
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.write(new unnamed.Message(SMS_DELIVER_REQ).writeUTF(System.getProperty("sms.sender", ""))
                        .writeUTF(number).writeUTF(text).toFrame());
                out.flush();
            } finally {
                socket.close();
            }
        }
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    static final class Text implements TextMessage {

        private String address;
        private String payload;
        private final Date timestamp = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String payload) {
            this.payload = payload;
        }
    }
}
