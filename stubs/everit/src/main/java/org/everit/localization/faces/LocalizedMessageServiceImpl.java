/*
 * Stand-in for the maker's org.everit.localization faces library, which can't be had: adds a
 * FacesMessage whose text is the message key followed by the values of its parameters.
 */
package org.everit.localization.faces;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.everit.localization.faces.api.LocalizedMessageService;
import org.everit.serviceutil.api.exception.AbstractServiceException;
import org.everit.serviceutil.api.exception.Param;

/**
 * A {@link LocalizedMessageService} that adds the messages to the current {@link FacesContext}.
 */
public class LocalizedMessageServiceImpl implements LocalizedMessageService {

  private void addMessage(final FacesMessage.Severity severity, final String key,
      final Param[] params) {
    StringBuilder text = new StringBuilder(key);
    for (Param param : params) {
      text.append(' ').append(param.getValue());
    }
    FacesContext.getCurrentInstance().addMessage(null,
        new FacesMessage(severity, text.toString(), null));
  }

  @Override
  public void showErrorMessage(final AbstractServiceException exception) {
    addMessage(FacesMessage.SEVERITY_ERROR, exception.getErrorCode().toString(),
        exception.getParams());
  }

  @Override
  public void showErrorMessage(final String key) {
    addMessage(FacesMessage.SEVERITY_ERROR, key, new Param[0]);
  }

  @Override
  public void showInfoMessage(final String key) {
    addMessage(FacesMessage.SEVERITY_INFO, key, new Param[0]);
  }

  @Override
  public void showInfoMessage(final String key, final Param[] params) {
    addMessage(FacesMessage.SEVERITY_INFO, key, params);
  }

}
