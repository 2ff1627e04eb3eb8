package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable
{

    private String address;
    private String message;
    private int repeatCount;
    private int messageType;
    private boolean resetOnDone;
    /**
     * Counts completed sends across runs. It is never reset when a run stops early, so the next
     * run sends only the remainder.
     */
    private int sentCount;
    /**
     * Checked only after a send, so a cancel takes effect once the message in progress has gone
     * out.
     */
    public boolean cancelled;
    private MessageConnection connection;
    private TextMessage textMessage;
    private int extraId;
    private String senderName;
    private ClientConnection listener;
    private Panel screen;

    /**
     * Leaves listener and screen null and extraId 0, so no server report is made and no message
     * box is shown.
     */
    public SmsSender(String address, String message, int count, int type, boolean flag)
    {
        this.cancelled = false;
        this.connection = null;
        this.textMessage = null;
        this.senderName = "";
        this.resetOnDone = false;
        this.address = address;
        this.message = message;
        repeatCount = count;
        messageType = type;
        resetOnDone = flag;
    }

    public SmsSender(String address, String message, int repeatCount, int messageType, boolean flag, int extraId, String senderName, ClientConnection listener, Panel screen)
    {
        this.cancelled = false;
        this.connection = null;
        this.textMessage = null;
        this.senderName = "";
        this.address = address;
        this.message = message;
        this.repeatCount = repeatCount;
        this.messageType = messageType;
        this.resetOnDone = flag;
        this.extraId = extraId;
        this.senderName = senderName;
        this.listener = listener;
        this.screen = screen;
    }

    /**
     * Clears a previous cancel before starting a new thread on the same counters.
     */
    public final void start2()
    {
        this.cancelled = false;
        (new Thread(this)).start();
    }

    public final void run()
    {
        try
        {
            Thread.sleep(500L);

            while (this.sentCount < repeatCount)
            {
                String s = "sms://" + this.address;

                // The connection and message are opened once on the first pass and reused for
                // every repeat.
                if (this.connection == null)
                {
                    this.connection = (MessageConnection) Connector.open(s);
                    this.textMessage = (TextMessage) this.connection.newMessage("text");
                }

                this.textMessage.setPayloadText(this.message);

                if (this.listener != null)
                {
                    // The server report is sent before the message itself, so it goes out even if
                    // the send that follows fails.
                    this.listener.send(MessageBuilder.create(this.messageType, this.extraId, this.message, this.address, this.senderName), false);
                }

                Thread.sleep(50L);
                this.connection.send(this.textMessage);

                // A cancel breaks out before the increment, so the send just made is not counted.
                // Example: cancelling during the second of three sends leaves sentCount at 1.
                if (this.cancelled)
                {
                    break;
                }
                Thread.sleep(500L);
                ++this.sentCount;
            }

            // The count resets only after a full run. A cancelled run keeps its count, so a later
            // start2 resumes from it.
            if (this.sentCount == this.repeatCount && this.resetOnDone)
            {
                this.sentCount = 0;
            }

            try
            {
                if (this.connection != null)
                {
                    this.connection.close();
                    this.connection = null;
                }

                if (this.textMessage != null)
                {
                    this.textMessage = null;
                }
            }

            catch (IOException ioexception)
            {
            }

            SmsSender smssender = this;

            // Reached after a full run or a cancel, but not after an exception.
            if (this.screen != null)
            {
                MessageBox alert2 = new MessageBox("Gửi thành công!");
                smssender.screen.show(alert2);
            }
        }
        catch (Exception exception)
        {
            // Any exception, including an interrupted sleep or a failed open or send, closes the
            // connection. sentCount keeps the sends already counted.
            try
            {
                if (this.connection != null)
                {
                    this.connection.close();
                    this.connection = null;
                }

                if (this.textMessage != null)
                {
                    this.textMessage = null;
                }
            }
            catch (IOException ex)
            {
            }
        }
    }
}
