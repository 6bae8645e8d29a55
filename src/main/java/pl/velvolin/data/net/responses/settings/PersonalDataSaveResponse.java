/*
 * Gives ConfirmSMS a separate type for this reply; it adds no fields and ignores unknown JSON
 * keys.
 */
package pl.velvolin.data.net.responses.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import pl.velvolin.data.net.responses.ConfirmSMS;

@JsonIgnoreProperties(ignoreUnknown = true)

public class PersonalDataSaveResponse extends ConfirmSMS{
}
