/*
 * Client side of a remote media player protocol: each MediaPlayer method starts a request on
 * outputProtocol with an ad.h_2 holding the method name, 1 and a freshly incremented sequenceId,
 * writes the arguments, calls outputProtocol.a.c(), then reads one reply from inputProtocol.
 * Replies are checked in a fixed order. A reply whose b is 3 is read as a zc.a_2 and thrown, and
 * one whose c differs from sequenceId fails with code 4. Otherwise the reply struct is walked
 * field by field: id 0 carries a return value, id 1 a PlayerException, and anything else is
 * skipped. Calls share sequenceId and both protocols with no locking, so two threads using one
 * instance would interleave requests and read each other's replies.
 */
package app.player.model;

import app.discovery.rpc.DeviceCallback;
import app.discovery.rpc.MessageHelper;
import app.discovery.rpc.MessageSender;

public class MediaPlayerClient implements zc.h_2, MediaPlayer {
    /**
     * Replies are read from inputProtocol and requests written to outputProtocol; the factory
     * passes the same object for both.
     */
    public ad.i_2 inputProtocol;
    public ad.i_2 outputProtocol;
    /**
     * Starts at 0 and is incremented before each request, so the first call sends 1; each reply's
     * c must equal the value just sent.
     */
    public int sequenceId;

    public MediaPlayerClient(ad.i_2 iprot, ad.i_2 oprot) {
        this.inputProtocol = iprot;
        this.outputProtocol = oprot;
    }

    @Override // app.player.model.MediaPlayer
    public void setMediaSource(String source, String metadataJson, boolean autoPlay, boolean playInBg, String info) throws PlayerException, zc.e_2 {
        // Pre-incrementing makes the number sent here the same value the reply is checked against
        // below.
        this.outputProtocol.G(new ad.h_2("setMediaSource", (byte) 1, ++this.sequenceId));
        PlayRequest setMediaSource_args = new PlayRequest(source, metadataJson, autoPlay, playInBg, info);
        ad.i_2 oprot = this.outputProtocol;
        MessageHelper.writeStructBegin("setMediaSource_args", 1, oprot);
        // String arguments are written only when non-null, so a null is left out of the request
        // rather than sent; setMediaSource("u", null, true, false, null) writes only source,
        // autoPlay and playInBg.
        if (setMediaSource_args.source != null) {
            oprot.w(PlayRequest.SOURCE_FIELD);
            oprot.I(setMediaSource_args.source);
            oprot.x();
        }
        if (setMediaSource_args.metadataJson != null) {
            oprot.w(PlayRequest.METADATA_JSON_FIELD);
            oprot.I(setMediaSource_args.metadataJson);
            oprot.x();
        }
        // The two booleans are primitives and are always written, false included.
        oprot.w(PlayRequest.AUTO_PLAY_FIELD);
        oprot.v(setMediaSource_args.autoPlay);
        oprot.x();
        oprot.w(PlayRequest.PLAY_IN_BG_FIELD);
        oprot.v(setMediaSource_args.playInBg);
        oprot.x();
        if (setMediaSource_args.info != null) {
            oprot.w(PlayRequest.INFO_FIELD);
            oprot.I(setMediaSource_args.info);
            oprot.x();
        }
        // y() and K() close the argument struct, then H() and a.c() finish the request; the reply
        // is read only afterwards.
        oprot.y();
        oprot.K();
        this.outputProtocol.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        // A reply whose b is 3 is not a normal result: it is read as a zc.a_2 and thrown once
        // inputProtocol.p() has finished the reply.
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            PlayerException ouch = null;
            iprot.t();
            // Fields are read until one whose a is 0 ends the struct; each handled or skipped
            // field is followed by iprot.g().
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    switch (schemeField.b) {
                        // setMediaSource returns nothing, so field 1 is the only one recognized;
                        // it becomes a PlayerException only when schemeField.a is 12, the code
                        // AddCallbackArgs and RemoveCallbackArgs declare for their struct field.
                        case 1:
                            if (schemeField.a == 12) {
                                ouch = new PlayerException();
                                ouch.a(iprot);
                                break;
                            } else {
                                // A recognized id with an unexpected code is skipped with ad.l_2.b
                                // like any unknown field, so the call does not fail on it.
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        default:
                            ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                } else {
                    // The exception is held until u() and p() have run, so the reply is finished
                    // the same way whether or not it carried an error.
                    iprot.u();
                    this.inputProtocol.p();
                    if (ouch != null) {
                        throw ouch;
                    }
                    return;
                }
            }
        } else {
            // Code 4 marks a reply whose c is not the sequence number of this request.
            throw new zc.a_2(4, "setMediaSource failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public PlayerStatus getStatus() throws PlayerException, zc.e_2 {
        this.outputProtocol.G(new ad.h_2("getStatus", (byte) 1, ++this.sequenceId));
        ad.i_2 oprot = this.outputProtocol;
        // This call has no arguments; MessageSender.writeMessage is given the struct name and
        // oprot, and no fields are written here.
        MessageSender.writeMessage("getStatus_args", 1, oprot);
        oprot.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            PlayerStatus result = null;
            PlayerException ouch = null;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    switch (schemeField.b) {
                        // Field 0 holds the PlayerStatus return value and field 1 the
                        // PlayerException; each is read only when schemeField.a is 12.
                        case 0:
                            if (schemeField.a == 12) {
                                result = new PlayerStatus();
                                result.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        case 1:
                            if (schemeField.a == 12) {
                                ouch = new PlayerException();
                                ouch.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        default:
                            ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    // A present result wins even if an exception field also arrived; with neither,
                    // the call fails with code 5, so a caller never gets null back.
                    if (result != null) {
                        return result;
                    }
                    if (ouch != null) {
                        throw ouch;
                    }
                    throw new zc.a_2(5, "getStatus failed: unknown result");
                }
            }
        } else {
            throw new zc.a_2(4, "getStatus failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public MediaInfo getMediaInfo() throws PlayerException, zc.e_2 {
        this.outputProtocol.G(new ad.h_2("getMediaInfo", (byte) 1, ++this.sequenceId));
        ad.i_2 oprot = this.outputProtocol;
        MessageSender.writeMessage("getMediaInfo_args", 1, oprot);
        oprot.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            // Same reply handling as getStatus, with MediaInfo as the field 0 struct.
            MediaInfo result = null;
            PlayerException ouch = null;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    switch (schemeField.b) {
                        case 0:
                            if (schemeField.a == 12) {
                                result = new MediaInfo();
                                result.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        case 1:
                            if (schemeField.a == 12) {
                                ouch = new PlayerException();
                                ouch.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        default:
                            ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    if (result != null) {
                        return result;
                    }
                    if (ouch != null) {
                        throw ouch;
                    }
                    // An empty reply struct ends here with code 5 instead of returning null.
                    throw new zc.a_2(5, "getMediaInfo failed: unknown result");
                }
            }
        } else {
            throw new zc.a_2(4, "getMediaInfo failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public long getPosition() throws PlayerException, zc.e_2 {
        this.outputProtocol.G(new ad.h_2("getPosition", (byte) 1, ++this.sequenceId));
        ad.i_2 oprot = this.outputProtocol;
        MessageSender.writeMessage("getPosition_args", 1, oprot);
        oprot.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            PlayerException ouch = null;
            // A primitive long has no null, so isset[0] records whether field 0 arrived; a real
            // position of 0 is then returned instead of being taken for a missing result.
            boolean[] isset = new boolean[1];
            long result = 0;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    switch (schemeField.b) {
                        case 0:
                            // The position is accepted only when schemeField.a is 10, the code
                            // SeekArgs declares for its long positionMilliseconds field, and is
                            // read with iprot.j().
                            if (schemeField.a == 10) {
                                result = iprot.j();
                                isset[0] = true;
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        case 1:
                            if (schemeField.a == 12) {
                                ouch = new PlayerException();
                                ouch.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        default:
                            ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    // Example: a reply holding field 0 with value 0 returns 0, while a reply with
                    // no fields throws code 5.
                    if (isset[0]) {
                        return result;
                    }
                    if (ouch != null) {
                        throw ouch;
                    }
                    // Field 1 is consulted only when isset[0] is false, so a value wins over an
                    // exception when both arrive.
                    throw new zc.a_2(5, "getPosition failed: unknown result");
                }
            }
        } else {
            throw new zc.a_2(4, "getPosition failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public void seek(PlayerFlag seekMode, long positionMs) throws PlayerException, zc.e_2 {
        this.outputProtocol.G(new ad.h_2("seek", (byte) 1, ++this.sequenceId));
        SeekArgs seek_args = new SeekArgs(seekMode, positionMs);
        ad.i_2 oprot = this.outputProtocol;
        MessageHelper.writeStructBegin("seek_args", 1, oprot);
        // A null mode is left out of the request; otherwise its value is written with oprot.A as
        // field 1.
        if (seek_args.mode != null) {
            oprot.w(SeekArgs.seekModeField);
            oprot.A(seek_args.mode.value);
            oprot.x();
        }
        // The position is always written as field 2, zero and negative values included, with no
        // range check here.
        oprot.w(SeekArgs.positionField);
        oprot.B(seek_args.positionMs);
        oprot.x();
        oprot.y();
        // The same closing sequence as setMediaSource ends the argument struct and request before
        // the reply is read.
        oprot.K();
        this.outputProtocol.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            PlayerException ouch = null;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    switch (schemeField.b) {
                        case 1:
                            if (schemeField.a == 12) {
                                ouch = new PlayerException();
                                ouch.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        default:
                            ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    if (ouch != null) {
                        throw ouch;
                    }
                    return;
                }
            }
        } else {
            // As in every method, code 4 means msg.c did not match the sequenceId just sent.
            throw new zc.a_2(4, "seek failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public long getDuration() throws PlayerException, zc.e_2 {
        this.outputProtocol.G(new ad.h_2("getDuration", (byte) 1, ++this.sequenceId));
        ad.i_2 oprot = this.outputProtocol;
        MessageSender.writeMessage("getDuration_args", 1, oprot);
        oprot.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            PlayerException ouch = null;
            // Same isset scheme as getPosition: a duration of 0 is a valid result, and only a
            // reply lacking both field 0 and field 1 ends in code 5.
            boolean[] isset = new boolean[1];
            long result = 0;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    switch (schemeField.b) {
                        case 0:
                            if (schemeField.a == 10) {
                                result = iprot.j();
                                isset[0] = true;
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        case 1:
                            if (schemeField.a == 12) {
                                ouch = new PlayerException();
                                ouch.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        default:
                            ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    if (isset[0]) {
                        return result;
                    }
                    if (ouch != null) {
                        throw ouch;
                    }
                    throw new zc.a_2(5, "getDuration failed: unknown result");
                }
            }
        } else {
            throw new zc.a_2(4, "getDuration failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public void play() throws PlayerException, zc.e_2 {
        this.outputProtocol.G(new ad.h_2("play", (byte) 1, ++this.sequenceId));
        ad.i_2 oprot = this.outputProtocol;
        // play, pause and stop send no arguments and return nothing; each succeeds unless field 1
        // of the reply carries a PlayerException.
        MessageSender.writeMessage("play_args", 1, oprot);
        oprot.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            PlayerException ouch = null;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    switch (schemeField.b) {
                        case 1:
                            if (schemeField.a == 12) {
                                ouch = new PlayerException();
                                ouch.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        default:
                            ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    // With no exception field the call returns; any other fields in the reply have
                    // already been skipped.
                    if (ouch != null) {
                        throw ouch;
                    }
                    return;
                }
            }
        } else {
            throw new zc.a_2(4, "play failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public void pause() throws PlayerException, zc.e_2 {
        this.outputProtocol.G(new ad.h_2("pause", (byte) 1, ++this.sequenceId));
        ad.i_2 oprot = this.outputProtocol;
        // Identical exchange to play, differing only in the method and struct names.
        MessageSender.writeMessage("pause_args", 1, oprot);
        oprot.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            PlayerException ouch = null;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    switch (schemeField.b) {
                        case 1:
                            if (schemeField.a == 12) {
                                ouch = new PlayerException();
                                ouch.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        default:
                            ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    if (ouch != null) {
                        throw ouch;
                    }
                    return;
                }
            }
        } else {
            throw new zc.a_2(4, "pause failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public void stop() throws PlayerException, zc.e_2 {
        this.outputProtocol.G(new ad.h_2("stop", (byte) 1, ++this.sequenceId));
        ad.i_2 oprot = this.outputProtocol;
        // Same exchange as play and pause; a normal return means only that no PlayerException came
        // back.
        MessageSender.writeMessage("stop_args", 1, oprot);
        oprot.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            PlayerException ouch = null;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    switch (schemeField.b) {
                        case 1:
                            if (schemeField.a == 12) {
                                ouch = new PlayerException();
                                ouch.a(iprot);
                                break;
                            } else {
                                ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                                break;
                            }
                        default:
                            ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    if (ouch != null) {
                        throw ouch;
                    }
                    return;
                }
            }
        } else {
            throw new zc.a_2(4, "stop failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public void addStatusCallback(DeviceCallback callbackArg) throws zc.e_2 {
        // Both callback methods declare only zc.e_2, since their replies define no exception
        // field.
        this.outputProtocol.G(new ad.h_2("addStatusCallback", (byte) 1, ++this.sequenceId));
        ad.i_2 oprot = this.outputProtocol;
        MessageHelper.writeStructBegin("addStatusCallback_args", 1, oprot);
        // A null callback sends an argument struct with no fields; otherwise the DeviceCallback
        // writes itself through callbackArg.c inside the cb field.
        if (callbackArg != null) {
            oprot.w(AddCallbackArgs.callbackField);
            callbackArg.c(oprot);
            oprot.x();
        }
        oprot.y();
        oprot.K();
        this.outputProtocol.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                // Every reply field is skipped, so reaching the end of the struct counts as
                // success.
                if (schemeField.a != 0) {
                    ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    return;
                }
            }
        } else {
            throw new zc.a_2(4, "addStatusCallback failed: out of sequence response");
        }
    }

    @Override // app.player.model.MediaPlayer
    public void removeStatusCallback(DeviceCallback callbackArg) throws zc.e_2 {
        this.outputProtocol.G(new ad.h_2("removeStatusCallback", (byte) 1, ++this.sequenceId));
        ad.i_2 oprot = this.outputProtocol;
        MessageHelper.writeStructBegin("removeStatusCallback_args", 1, oprot);
        if (callbackArg != null) {
            // RemoveCallbackArgs.callbackField has the same name, code and id as
            // AddCallbackArgs.callbackField, so both requests carry the callback in the same slot.
            oprot.w(RemoveCallbackArgs.callbackField);
            callbackArg.c(oprot);
            oprot.x();
        }
        oprot.y();
        oprot.K();
        this.outputProtocol.H();
        this.outputProtocol.a.c();
        ad.h_2 msg = this.inputProtocol.o();
        if (msg.b == 3) {
            zc.a_2 x = zc.a_2.a(this.inputProtocol);
            this.inputProtocol.p();
            throw x;
        } else if (msg.c == this.sequenceId) {
            ad.i_2 iprot = this.inputProtocol;
            iprot.t();
            while (true) {
                ad.d_2 schemeField = iprot.f();
                if (schemeField.a != 0) {
                    // As in addStatusCallback, nothing in the reply is read; any reply struct with
                    // a matching sequence number counts as success.
                    ad.l_2.b(iprot, schemeField.a, Integer.MAX_VALUE);
                    iprot.g();
                } else {
                    iprot.u();
                    this.inputProtocol.p();
                    return;
                }
            }
        } else {
            throw new zc.a_2(4, "removeStatusCallback failed: out of sequence response");
        }
    }

    public static class MediaPlayerClientFactory implements zc.i_2 {
        @Override // zc.i_2
        public zc.h_2 a(ad.i_2 iprot) {
            // One protocol object serves both directions, so requests and replies go through the
            // same instance.
            return new MediaPlayerClient(iprot, iprot);
        }
    }
}
